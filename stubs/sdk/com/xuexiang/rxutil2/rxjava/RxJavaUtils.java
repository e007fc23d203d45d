/*
 * Stand-in for RxUtil2's RxJavaUtils (the library is not served): runs an RxAsyncTask with
 * RxJava 2, its IO step on Schedulers.io() and its UI step on the Android main thread.
 */
package com.xuexiang.rxutil2.rxjava;

import com.xuexiang.rxutil2.rxjava.task.RxAsyncTask;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RxJavaUtils {

    public static <T, R> Disposable executeAsyncTask(RxAsyncTask<T, R> task) {
        return Observable.just(task)
                .observeOn(Schedulers.io())
                .map(t -> {
                    t.setOutData(t.doInIOThread(t.getInData()));
                    return t;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> t.doInUIThread(t.getOutData()));
    }
}
