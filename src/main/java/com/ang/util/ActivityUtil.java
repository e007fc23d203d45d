/*
 * Meant to be called from an activity's onActivityResult; it reacts only to REQUEST_CODE_UPDATE,
 * so showUpdate must be given that code for the toast to appear.
 */
package com.ang.util;

import android.app.Activity;

public class ActivityUtil {

    /**
     * Results of screens the library starts for a result: coming back from the update download
     * without completing it tells the user the update was not installed.
     */
    public static void handleResult(Activity activity, int requestCode, int resultCode) {
        if (requestCode == UpdateUtil.REQUEST_CODE_UPDATE && resultCode != Activity.RESULT_OK) {
            ToastUtil.show("更新未完成，可稍后在设置中检查更新");
        }
    }
}
