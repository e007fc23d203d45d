/*
 * A SimpleActivity screen titled 视频播放 that, once its data step runs, passes the intent's
 * "videoUrl" extra and an empty string to the inherited play.
 */
package com.solrino.zebra.ui.activity;

/**
 * Plays the "videoUrl" it is started with.
 */
public class VideoPlayActivity extends SimpleActivity {

    @Override
    protected String getScreenTitle() {
        return "视频播放";
    }

    @Override
    protected void initData() {
        play(getIntent().getStringExtra("videoUrl"), "");
    }
}
