/*
 * Base screen for activities built on view binding: onCreate registers the activity with
 * ActivityStack, installs the binding's root, then runs the status bar, view and data hooks in
 * that order, and onDestroy unregisters it. Subclasses supply the binding and the hooks, and pass
 * this activity as click listener to route clicks into onBaseClick.
 */
package com.ang;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.ang.util.ActivityStack;
import com.ang.util.StatusBarUtil;
import com.ang.util.ToastUtil;

/**
 * Binding-based screen: the binding's root is the content view, then the status bar, the views
 * and the data are set up in that order. Clicks on views given this listener reach onBaseClick.
 */
public abstract class BaseActivity<B extends ViewBinding> extends AppCompatActivity implements View.OnClickListener {

    protected AppCompatActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityStack.getInstance().addActivity(this);
        // createBinding runs once here and its result is not kept, so a subclass that needs the
        // views must hold the binding it returns; initView comes after this so its views already
        // exist.
        setContentView(createBinding().getRoot());
        initStatusBar();
        initView(savedInstanceState);
        initData();
    }

    protected abstract B createBinding();

    protected void initStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setStatusBarLightMode(this, true);
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    public abstract void onBaseClick(View v);

    /**
     * A request of the screen failed.
     */
    protected void onRequestError() {
        ToastUtil.show("网络请求失败，请稍后重试");
    }

    @Override
    public void onClick(View v) {
        onBaseClick(v);
    }

    @Override
    protected void onDestroy() {
        // Removed before super so the stack drops the screen before teardown goes on.
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
