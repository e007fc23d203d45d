/*
 * Stand-in for Kwai's ad attribution agent (not rebuilt): reports go to the log.
 */
package com.kwai.monitor.log;

import android.util.Log;

/**
 * Both calls only log, where Kwai's agent sends activation and register events to its ad platform.
 */
public class TurboAgent {

    public static void onAppActive() {
        Log.i("TurboAgent", "app active");
    }

    public static void onRegister() {
        Log.i("TurboAgent", "register");
    }
}
