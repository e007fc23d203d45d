/*
 * Binds the login screen's title bar, WeChat login button and agreement row. The agreement's check
 * box and two link texts are separate fields, so the screen can read the box's state and handle
 * each link click on its own.
 */
package com.solrino.zebra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import androidx.viewbinding.ViewBinding;
import com.ang.widget.view.TitleBar;
import com.solrino.zebra.R;

/**
 * The views of R.layout.login that the code uses.
 */
public final class LoginBinding implements ViewBinding {

    private final View rootView;
    public final TitleBar titleBar;
    public final View btnLoginWx;
    public final View llAgreement;
    /**
     * Typed as CheckBox, so callers can read isChecked before starting a login.
     */
    public final CheckBox cbAgree;
    /**
     * tvAccordLogin and tvAccordPrivacy are plain Views; only click handling is possible without a
     * cast.
     */
    public final View tvAccordLogin;
    public final View tvAccordPrivacy;

    private LoginBinding(View rootView) {
        this.rootView = rootView;
        titleBar = rootView.findViewById(R.id.title_bar);
        btnLoginWx = rootView.findViewById(R.id.btn_login_wx);
        llAgreement = rootView.findViewById(R.id.ll_agreement);
        cbAgree = rootView.findViewById(R.id.cb_agree);
        tvAccordLogin = rootView.findViewById(R.id.tv_accord_login);
        tvAccordPrivacy = rootView.findViewById(R.id.tv_accord_privacy);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static LoginBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent and not attached; the activity sets the returned root as its
        // content.
        return new LoginBinding(inflater.inflate(R.layout.login, null, false));
    }
}
