/*
 * Plays a single skill video handed over as JSON. Its static videoUrl turns a video's fid into the
 * address to play, and ShortVideoActivity shares it.
 */
package com.solrino.zebra.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.ang.util.JsonUtil;
import com.solrino.zebra.api.ApiUrls;
import com.solrino.zebra.model.vo.SkillVideoVo;

/**
 * Plays one skill video, handed over as JSON.
 */
public class SimplePlayer extends SimpleActivity {

    public static void start(Context context, String videoJson) {
        context.startActivity(new Intent(context, SimplePlayer.class).putExtra("video", videoJson));
    }

    /**
     * A fid without "http" is a file id under the skill media path.
     */
    static String videoUrl(SkillVideoVo video) {
        // A fid starting with "http", which includes "https", is used as is; fid abc becomes
        // skillMediaPath plus "abc.mp4".
        return video.getFid().startsWith("http") ? video.getFid() : ApiUrls.skillMediaPath + video.getFid() + ".mp4";
    }

    @Override
    protected String getScreenTitle() {
        return "视频播放";
    }

    @Override
    protected void initData() {
        // Parses the one video from the intent; the extra must be set, since the title and fid are
        // read from the result.
        SkillVideoVo video = JsonUtil.fromJson(getIntent().getStringExtra("video"), SkillVideoVo.class);
        play(videoUrl(video), video.getTitle());
    }
}
