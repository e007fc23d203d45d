/*
 * Inflates the splash layout and exposes only its root. The screen needs no child views, so there
 * are no lookups to keep in step with the layout.
 */
package com.solrino.zebra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.solrino.zebra.R;

/**
 * The views of R.layout.splash that the code uses.
 */
public final class SplashBinding implements ViewBinding {

    private final View rootView;

    private SplashBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static SplashBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent; layout parameters of the root apply once it is the activity's
        // content.
        return new SplashBinding(inflater.inflate(R.layout.splash, null, false));
    }
}
