/*
 * A TextView that becomes visible and pulses when show is called.
 */
package com.solrino.zebra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A hint that draws the eye to the entry beside it: show() makes it pulse a few times.
 */
public class AnimView extends AppCompatTextView {

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Scales between 100% and 115% around the view's centre.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.15f, 1f, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        // Five repeats in reverse mode make six 600 ms legs, 3.6 s in all, and an even number of
        // legs ends back at normal size.
        pulse.setRepeatCount(5);
        startAnimation(pulse);
    }
}
