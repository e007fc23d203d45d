/*
 * The 我的 tab: reload pulls the login state, nickname, avatar and VIP expiry from AppUserHelper and
 * MMKV and puts them in the views. It runs once when the data step runs and can be called again by
 * the host after the stored user changes. Tapping the nickname opens LoginActivity only when
 * nobody is logged in.
 */
package com.solrino.zebra.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ang.BaseFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrino.zebra.R;
import com.solrino.zebra.app.AppUserHelper;
import com.solrino.zebra.databinding.FragmentMineBinding;
import com.solrino.zebra.ui.activity.LoginActivity;
import com.solrino.zebra.util.KvStore;

/**
 * 我的: the user's name, avatar and membership, or that nobody is logged in.
 */
public class MineFragment extends BaseFragment<FragmentMineBinding> {

    /**
     * Set as a side effect of createBinding, so it is null until the view is created, and reload
     * must not run before that.
     */
    private FragmentMineBinding binding;

    @Override
    protected FragmentMineBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return binding = FragmentMineBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        binding.tvNickname.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        reload();
    }

    /**
     * Shows the stored user as it is now.
     */
    public void reload() {
        boolean loggedIn = AppUserHelper.isLoggedIn();
        String nickname = KvStore.getMmkv().decodeString("key_mmkv_user_nickname");
        // Even a logged-in user with no stored nickname sees the prompt to log in.
        binding.tvNickname.setText(loggedIn && !TextUtils.isEmpty(nickname) ? nickname : "未登录，点击登录");
        String expire = KvStore.getMmkv().decodeString("key_mmkv_vip_expire");
        // Three labels: 普通用户 without VIP, plain VIP会员 when VIP has no stored expiry, and the
        // expiry appended when it has one.
        binding.tvVip.setText(!AppUserHelper.checkVip() ? "普通用户"
                : TextUtils.isEmpty(expire) ? "VIP会员" : "VIP会员 有效期至" + expire);
        // A logged-out user loads a null model, so Glide shows the fallback image; the same
        // default head also covers loading and errors.
        Glide.with(this).load(loggedIn ? KvStore.getMmkv().decodeString("key_mmkv_user_avatar") : null)
                .apply(new RequestOptions().placeholder(R.mipmap.icon_head_default_g).error(R.mipmap.icon_head_default_g)
                        .fallback(R.mipmap.icon_head_default_g))
                .into(binding.ivAvatar);
    }

    @Override
    public void onClick(View v) {
        // Logged-in users tap through with no effect; the listener is still registered.
        if (!AppUserHelper.isLoggedIn()) {
            startActivity(new Intent(context, LoginActivity.class));
        }
    }
}
