/*
 * Offers an app update from a server UpdateVo, deciding from version codes whether to show a
 * dialog; ActivityUtil.handleResult watches REQUEST_CODE_UPDATE for the return.
 */
package com.ang.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.ang.bean.UpdateVo;

public class UpdateUtil {

    public static final int REQUEST_CODE_UPDATE = 2;

    /**
     * Shows the update dialog when the server's version code is newer than the app's and returns
     * whether it did. Updating opens the download address for a result with the given request
     * code; a forced update cannot be put off.
     */
    public static boolean showUpdate(Activity activity, UpdateVo vo, int requestCode) {
        // Equal codes count as up to date: server 105 against installed 105 returns false.
        if (vo.getVersion_code() <= DeviceUtil.getVersionCode(activity)) {
            return false;
        }
        // A forced update makes the dialog non-cancelable, so back and outside taps do not close
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + vo.getVersion_name())
                .setMessage(vo.getContent())
                .setCancelable(!vo.isIs_force())
                .setPositiveButton("立即更新", (dialog, which) -> activity.startActivityForResult(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(vo.getDownload_url())), requestCode));
        // Without the negative button a forced dialog offers only the update action.
        if (!vo.isIs_force()) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
        return true;
    }
}
