/*
 * Holds the views of the shared simple screen. They are looked up once from the inflated root, so
 * the activity reaches the title bar, the text and the frame through fields instead of searching
 * each time.
 */
package com.solrino.zebra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.ang.widget.view.TitleBar;
import com.solrino.zebra.R;

/**
 * The views of R.layout.activity_simple that the code uses.
 */
public final class ActivitySimpleBinding implements ViewBinding {

    private final View rootView;
    public final TitleBar titleBar;
    public final TextView tvContent;
    public final FrameLayout flContent;

    private ActivitySimpleBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null when the layout has no such id, so a renamed id shows up as a
        // null field at run time, not as a compile error.
        titleBar = rootView.findViewById(R.id.title_bar);
        tvContent = rootView.findViewById(R.id.tv_content);
        flContent = rootView.findViewById(R.id.fl_content);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivitySimpleBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the root's layout parameters take effect
        // only once the activity sets it as its content.
        return new ActivitySimpleBinding(inflater.inflate(R.layout.activity_simple, null, false));
    }
}
