/*
 * Stand-in for UMeng's analytics agent (analytics is not rebuilt): events go to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    /**
     * Only logs the id; UMeng's agent records the event and uploads it.
     */
    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", eventId);
    }
}
