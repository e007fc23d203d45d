/*
 * Stand-in for ByteDance's ad attribution helper (not rebuilt): reports go to the log.
 */
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {

    /**
     * Only logs; ByteDance's helper sends this register event to its attribution service.
     */
    public static void onEventRegister(String method, boolean success) {
        Log.i("GameReportHelper", "register " + method + " " + success);
    }
}
