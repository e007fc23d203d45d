/*
 * Shows short toasts from any thread using the application context stored by init.
 */
package com.ang.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * Called once by the application before any toast.
     */
    public static void init(Context context) {
        // The application context is kept, not the caller's, so the static field does not hold an
        // activity.
        appContext = context.getApplicationContext();
    }

    /**
     * Shows a short toast on the main thread, whichever thread calls.
     */
    public static void show(String message) {
        // appContext is read when the posted task runs on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show());
    }
}
