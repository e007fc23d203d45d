/*
 * Offers WeChat login behind an agreement checkbox, with links to the user agreement and privacy
 * policy pages. The end of login arrives as an EventBus string event, not as a callback. On
 * "app_user_refresh" the first login on this install is reported once as a registration through
 * GameReportHelper and TurboAgent, and then the screen closes. The activity registers with the bus
 * in initView and unregisters in onDestroy.
 */
package com.solrino.zebra.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ang.BaseActivity;
import com.ang.util.ToastUtil;
import com.bytedance.applog.game.GameReportHelper;
import com.solrino.zebra.R;
import com.solrino.zebra.app.AppConfig;
import com.solrino.zebra.app.AppUserHelper;
import com.solrino.zebra.databinding.LoginBinding;
import com.solrino.zebra.util.KvStore;
import com.kwai.monitor.log.TurboAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity<LoginBinding> {

    private LoginBinding binding;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        binding.titleBar.setReturnListener(view -> onReturnClick(view));
        binding.btnLoginWx.setOnClickListener(this);
        binding.tvAccordLogin.setOnClickListener(this);
        binding.tvAccordPrivacy.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public LoginBinding createBinding() {
        return binding = LoginBinding.inflate(getLayoutInflater());
    }

    private void onReturnClick(View view) {
        finish();
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_wx:
                // Login is requested only when the agreement box is ticked; otherwise a toast
                // appears and the agreement row shakes.
                if (binding.cbAgree.isChecked()) {
                    AppUserHelper.requestWeChatLogin(context);
                } else {
                    ToastUtil.show("请先阅读并同意协议");
                    binding.llAgreement.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_x));
                }
                break;
            case R.id.tv_accord_login:
                WebViewBeforeActivity.start(context, AppConfig.USER_AGREEMENT_URL, "用户服务协议");
                break;
            case R.id.tv_accord_privacy:
                WebViewBeforeActivity.start(context, AppConfig.PRIVACY_POLICY_URL, "隐私政策");
                break;
        }
    }

    /**
     * Delivered on the main thread so finish and storage calls run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String message) {
        if ("app_user_refresh".equals(message)) {
            // The flag reads false until first set, so the registration report runs once and then
            // is blocked by the stored flag.
            boolean firstLoginDone = KvStore.getMmkv().decodeBool("key_mmkv_is_first_login");
            if (!firstLoginDone) {
                GameReportHelper.onEventRegister("wechat", true);
                TurboAgent.onRegister();
                KvStore.getMmkv().encode("key_mmkv_is_first_login", true);
            }
            // Any refresh event closes the screen, first login or not.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from holding a reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
