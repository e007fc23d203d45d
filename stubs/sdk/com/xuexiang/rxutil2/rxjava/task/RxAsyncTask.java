/*
 * Stand-in for RxUtil2's async task (the library is not served): a step on an IO thread whose
 * result goes to a step on the UI thread; RxJavaUtils runs it on RxJava 2.
 */
package com.xuexiang.rxutil2.rxjava.task;

public abstract class RxAsyncTask<T, R> {

    private final T inData;
    private R outData;

    public RxAsyncTask(T inData) {
        this.inData = inData;
    }

    public abstract R doInIOThread(T input);

    public abstract void doInUIThread(R output);

    public T getInData() {
        return inData;
    }

    public R getOutData() {
        return outData;
    }

    public void setOutData(R outData) {
        this.outData = outData;
    }
}
