/*
 * An image view that toggles a liked flag on each tap, swaps the heart image to match, and then
 * tells the optional listener which way it went.
 */
package com.solrino.zebra.widget.like;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.solrino.zebra.R;

/**
 * A heart that a tap likes or unlikes, telling its listener which.
 */
public class LikeButton extends AppCompatImageView {

    /**
     * Starts false, matching the off image set in the constructor; the only way to change it is a
     * tap.
     */
    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.ic_like_off);
        setOnClickListener(v -> {
            liked = !liked;
            // The image is updated before the listener runs, so the listener sees the new state on
            // screen.
            setImageResource(liked ? R.drawable.ic_like_on : R.drawable.ic_like_off);
            if (listener != null) {
                if (liked) {
                    listener.onLike(this);
                } else {
                    listener.onUnlike(this);
                }
            }
        });
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }
}
