/*
 * Holds the inflated activity_mokao_recore layout and its title bar, in the form
 * BaseActivity.createBinding returns.
 */
package com.solrino.zebra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.ang.widget.view.TitleBar;
import com.solrino.zebra.R;

/**
 * The views of R.layout.activity_mokao_recore that the code uses.
 */
public final class ActivityMokaoRecoreBinding implements ViewBinding {

    private final View rootView;
    public final TitleBar titleBar;

    private ActivityMokaoRecoreBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null if the layout lacks title_bar.
        titleBar = rootView.findViewById(R.id.title_bar);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityMokaoRecoreBinding inflate(LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes are not applied; setContentView in
        // BaseActivity then gives it match-parent size.
        return new ActivityMokaoRecoreBinding(inflater.inflate(R.layout.activity_mokao_recore, null, false));
    }
}
