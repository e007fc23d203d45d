/*
 * The splash screen. If the agreement was accepted earlier it goes straight to the main screen;
 * otherwise it shows the agreement dialog. Agreeing navigates on and stores the flag, while
 * cancelling closes the app's entry screen. SDK setup and auto-login happen only in
 * navigateToMain, so they run only after agreement.
 */
package com.solrino.zebra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ang.BaseActivity;
import com.solrino.zebra.R;
import com.solrino.zebra.app.App;
import com.solrino.zebra.app.AppUserHelper;
import com.solrino.zebra.callback.AgreementListener;
import com.solrino.zebra.databinding.SplashBinding;
import com.solrino.zebra.api.ApiRepository;
import com.solrino.zebra.ui.dialog.AgreementDialog;
import com.solrino.zebra.util.KvStore;

public class SplashActivity extends BaseActivity<SplashBinding> {

    private SplashBinding binding;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTheme(R.style.FullscreenTheme);
    }

    @Override
    public void onBaseClick(View v) {
    }


    @Override
    protected void initData() {
        if (KvStore.getMmkv().decodeBool("key_mmkv_agree_xy")) {
            navigateToMain();
        } else {
            showAgreementDialog();
        }
        // Runs on both branches, whether or not the agreement has been accepted yet.
        AppUserHelper.reportStayDays();
    }

    @Override
    protected SplashBinding createBinding() {
        binding = SplashBinding.inflate(getLayoutInflater());
        return binding;
    }

    private void showAgreementDialog() {
        AgreementDialog dialog = new AgreementDialog(this);
        dialog.setListener(new AgreementListener() {
            @Override
            public void onAgree(String text) {
                // finish() inside navigateToMain does not stop this method, so the flag is still
                // saved on the next line.
                navigateToMain();
                KvStore.getMmkv().encode("key_mmkv_agree_xy", true);
            }

            @Override
            public void cancel() {
                finish();
            }
        });
        dialog.show();
    }

    private void navigateToMain() {
        ((App) getApplication()).initSdk();
        ApiRepository.getInstance().autoLogin();
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash screen from the back stack, so back from the main screen
        // does not return here.
        finish();
    }
}
