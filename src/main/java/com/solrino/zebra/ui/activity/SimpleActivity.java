/*
 * Gives its subclasses a screen with a title bar and a content area. createBinding inflates the
 * layout and keeps the binding in a field. initView titles the bar and routes its return to this
 * screen, and subclasses fill the content in initData. play adds a video player to the frame and
 * starts it.
 */
package com.solrino.zebra.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.ang.BaseActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.solrino.zebra.databinding.ActivitySimpleBinding;

/**
 * A screen with a title bar naming it and what it was handed shown below; its return closes it.
 */
public abstract class SimpleActivity extends BaseActivity<ActivitySimpleBinding> {

    protected ActivitySimpleBinding binding;

    protected abstract String getScreenTitle();

    @Override
    protected ActivitySimpleBinding createBinding() {
        // The only place binding is set, so initView, initData and play all depend on this having
        // run first.
        return binding = ActivitySimpleBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        binding.titleBar.setTitle(getScreenTitle());
        // Registers this screen as the listener, which routes the return click to onBaseClick.
        binding.titleBar.setReturnListener(this);
    }

    /**
     * Screens that are handed something show it here; the others show their title bar alone.
     */
    @Override
    protected void initData() {
    }

    /**
     * The title bar's return.
     */
    @Override
    public void onBaseClick(View v) {
        // Closes the screen for any view routed here, not only the return button.
        finish();
    }

    /**
     * Plays the video in a player below the title bar.
     */
    protected void play(String url, String title) {
        // A new player on every call; calling play twice stacks two players in the frame.
        StandardGSYVideoPlayer player = new StandardGSYVideoPlayer(this, null);
        binding.flContent.addView(player);
        // The true argument lets the player cache the video as it plays.
        player.setUp(url, true, title);
        player.startPlayLogic();
    }
}
