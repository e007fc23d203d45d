/*
 * Binds the main screen's bottom navigation and the floating live entry, made of a container, an
 * animated image and a close button. The activity switches tabs through bottomNav and shows or
 * hides the live entry through these fields.
 */
package com.solrino.zebra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solrino.zebra.R;

/**
 * The views of R.layout.main that the code uses.
 */
public final class MainBinding implements ViewBinding {

    private final View rootView;
    public final BottomNavigationView bottomNav;
    public final View liveLayout;
    public final ImageView liveGifView;
    public final View closeButton;

    private MainBinding(View rootView) {
        this.rootView = rootView;
        bottomNav = rootView.findViewById(R.id.bottom_nav);
        liveLayout = rootView.findViewById(R.id.live_layout);
        // Field names differ from their ids here: liveGifView comes from iv_live_gif and
        // closeButton from iv_close, so search by the id when changing the layout.
        liveGifView = rootView.findViewById(R.id.iv_live_gif);
        closeButton = rootView.findViewById(R.id.iv_close);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached; the caller sets the root as the content.
        return new MainBinding(inflater.inflate(R.layout.main, null, false));
    }
}
