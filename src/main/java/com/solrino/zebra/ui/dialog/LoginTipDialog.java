/*
 * Asks the user to log in. The login button dismisses and starts LoginActivity; cancel only
 * dismisses. No result is sent back to the caller.
 */
package com.solrino.zebra.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.solrino.zebra.R;
import com.solrino.zebra.ui.activity.LoginActivity;

/**
 * Asks the user to log in so that the membership is kept with the account.
 */
public class LoginTipDialog extends Dialog {

    public LoginTipDialog(Context context) {
        super(context, R.style.dialog_tran);
        setContentView(R.layout.dialog_login_tip);
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            dismiss();
            context.startActivity(new Intent(context, LoginActivity.class));
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }
}
