/*
 * Binds the account deletion screen, which has only a title bar and one confirming button. The
 * activity inflates it and sets its root as the content.
 */
package com.solrino.zebra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.ang.widget.view.TitleBar;
import com.solrino.zebra.R;

/**
 * The views of R.layout.logoff that the code uses.
 */
public final class LogoffBinding implements ViewBinding {

    private final View rootView;
    public final TitleBar titleBar;
    public final View btnLogoff;

    private LogoffBinding(View rootView) {
        this.rootView = rootView;
        titleBar = rootView.findViewById(R.id.title_bar);
        // Null if the layout lacks btn_logoff, so any click listener set on it would fail at the
        // call site.
        btnLogoff = rootView.findViewById(R.id.btn_logoff);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static LogoffBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout parameters take effect once it is the
        // activity's content.
        return new LogoffBinding(inflater.inflate(R.layout.logoff, null, false));
    }
}
