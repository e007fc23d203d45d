/*
 * Deletes the user's account after confirmation. The button opens one confirm dialog; VIP users
 * get a second, sterner one, and ApiRepository.logout is called only once every dialog shown has
 * been confirmed. Cancelling any dialog closes the screen. When the request returns, both
 * AccountActivity in the activity stack and this screen are finished.
 */
package com.solrino.zebra.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.ang.BaseActivity;
import com.ang.listener.DialogListener;
import com.ang.util.ActivityStack;
import com.ang.util.DialogUtils;
import com.solrino.zebra.api.ApiRepository;
import com.solrino.zebra.app.AppUserHelper;
import com.solrino.zebra.databinding.LogoffBinding;

public class LogoffActivity extends BaseActivity<LogoffBinding> {

    private LogoffBinding binding;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        binding.titleBar.setReturnListener(view -> onReturnClick(view));
        binding.btnLogoff.setOnClickListener(view -> onLogoffClick(view));
    }

    @Override
    protected LogoffBinding createBinding() {
        return binding = LogoffBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onBaseClick(View v) {

    }

    private void requestLogoff() {
        // The result handler ignores the returned data.
        ApiRepository.getInstance().logout(data -> onLogoffResult(data));
    }

    private void onReturnClick(View view) {
        finish();
    }

    private void onLogoffClick(View view) {
        confirmLogoff();
    }

    private void confirmLogoff() {
        DialogUtils.showConfirmDialog(context, "请你再次确认" + '\n' + "是否需要注销账号", "", new DialogListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();

                // VIP status is checked only after the first dialog has been confirmed and
                // dismissed.
                if (AppUserHelper.checkVip()) {
                    DialogUtils.showConfirmDialog(context, "由于您是会员用户！" + '\n' + "请您再三确认是否注销？" + '\n' + "注销后会员权益将丢失！！！", "", new DialogListener() {
                        @Override
                        public void onConfirm(Dialog customDialog) {
                            customDialog.dismiss();
                            requestLogoff();
                        }

                        @Override
                        public void cancel() {
                            // Cancelling closes the whole screen, not just the dialog.
                            finish();
                        }
                    });
                } else {
                    requestLogoff();
                }
            }


            @Override
            public void cancel() {
                finish();
            }
        });
    }

    private void onLogoffResult(String data) {
        // Closes AccountActivity as well, so going back does not return to the account page of the
        // deleted account.
        ActivityStack.getInstance().finishActivity(AccountActivity.class);
        finish();
    }
}
