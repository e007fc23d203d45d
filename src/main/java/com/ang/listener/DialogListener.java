/*
 * Callbacks of DialogUtils' confirm dialog; onConfirm gets the dialog to dismiss.
 */
package com.ang.listener;

import android.app.Dialog;

public interface DialogListener {

    void onConfirm(Dialog dialog);

    void cancel();
}
