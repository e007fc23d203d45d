/*
 * Binds the profile fragment's avatar, nickname and membership text. The fragment fills them from
 * the user's profile after inflating through this class, and the caller's parent and attach flag
 * decide where the tree goes.
 */
package com.solrino.zebra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.solrino.zebra.R;

/**
 * The views of R.layout.fragment_mine that the code uses.
 */
public final class FragmentMineBinding implements ViewBinding {

    private final View rootView;
    public final ImageView ivAvatar;
    public final TextView tvNickname;
    public final TextView tvVip;

    private FragmentMineBinding(View rootView) {
        this.rootView = rootView;
        // Null when the layout has no iv_avatar id; image loading into it would then fail at the
        // call site.
        ivAvatar = rootView.findViewById(R.id.iv_avatar);
        tvNickname = rootView.findViewById(R.id.tv_nickname);
        tvVip = rootView.findViewById(R.id.tv_vip);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentMineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the inflater returns the parent, and the three lookups then
        // search the whole parent.
        return new FragmentMineBinding(inflater.inflate(R.layout.fragment_mine, parent, attachToParent));
    }
}
