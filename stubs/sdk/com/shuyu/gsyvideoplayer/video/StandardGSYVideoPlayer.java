/*
 * Stand-in for GSYVideoPlayer's player view (no video decoding here): a plain view that records
 * and shows what it was asked to play, and from where.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class StandardGSYVideoPlayer extends TextView {

    private String url;
    private boolean looping;
    private long seekOnStart;
    private boolean playing;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        GSYVideoManager.register(this);
        setText(title == null || title.isEmpty() ? url : title);
        return true;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    /**
     * The callback is dropped; the library calls it on prepare, completion and errors, this stub
     * never does.
     */
    public void setVideoAllCallBack(VideoAllCallBack callBack) {
    }

    /**
     * Only flags playing when setUp gave a URL; nothing loads or plays, unlike the library's
     * start.
     */
    public void startPlayLogic() {
        playing = url != null;
    }

    public void release() {
        playing = false;
        GSYVideoManager.unregister(this);
    }

    public String getUrl() {
        return url;
    }

    public boolean isLooping() {
        return looping;
    }

    public long getSeekOnStart() {
        return seekOnStart;
    }

    public boolean isPlaying() {
        return playing;
    }
}
