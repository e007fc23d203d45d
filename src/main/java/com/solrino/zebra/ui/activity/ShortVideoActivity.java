/*
 * Plays one entry of a video list. The whole list is handed over as JSON, parsed again here, and
 * the entry at the given position goes to the shared player.
 */
package com.solrino.zebra.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.ang.util.JsonUtil;
import com.solrino.zebra.model.vo.SkillVideoVo;

/**
 * Plays the video at the given position of the list it is handed as JSON.
 */
public class ShortVideoActivity extends SimpleActivity {

    /**
     * The from value rides along in the intent for the receiving screen.
     */
    public static void start(Activity activity, int position, String videosJson, int from) {
        activity.startActivity(new Intent(activity, ShortVideoActivity.class)
                .putExtra("position", position).putExtra("videos", videosJson).putExtra("from", from));
    }

    @Override
    protected String getScreenTitle() {
        return "技巧短视频";
    }

    @Override
    protected void initData() {
        SkillVideoVo video = JsonUtil.toList(getIntent().getStringExtra("videos"), SkillVideoVo.class)
                .get(getIntent().getIntExtra("position", 0));
        // Uses SimplePlayer's URL rule, so file ids and full URLs resolve the same way on both
        // screens.
        play(SimplePlayer.videoUrl(video), video.getTitle());
    }
}
