package com.solrino.zebra.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.ang.BaseActivity;

import com.solrino.zebra.databinding.ActivityMokaoRecoreBinding;

public class MokaoRecoreActivity extends BaseActivity<ActivityMokaoRecoreBinding> {
    /**
     * Assigned only in createBinding. initView dereferences it, so createBinding must run
     * first or the listener setup throws a NullPointerException.
     */
    private ActivityMokaoRecoreBinding binding;

    @Override
    protected void initView(Bundle bundle) {
        binding.titleBar.setReturnListener(v -> {
            onReturnClick(v);
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBaseClick(View v) {
    }

    /**
     * Closing the activity is the only action of the title bar's return button.
     */
    private void onReturnClick(View v) {
        finish();
    }

    @Override
    protected ActivityMokaoRecoreBinding createBinding() {
        return binding = ActivityMokaoRecoreBinding.inflate(getLayoutInflater());
    }
}
