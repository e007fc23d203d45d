/*
 * A SimpleActivity screen whose only own behaviour is its title, 视频课程.
 */
package com.solrino.zebra.ui.activity;

public class VideoListActivity extends SimpleActivity {

    @Override
    protected String getScreenTitle() {
        return "视频课程";
    }
}
