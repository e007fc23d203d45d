/*
 * Binds the three avatar images of an included layout. It has no inflate method; an enclosing
 * binding builds it from the include's root view.
 */
package com.solrino.zebra.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.viewbinding.ViewBinding;
import com.solrino.zebra.R;

/**
 * The views of the included R.layout.layout_avatars.
 */
public final class LayoutAvatarsBinding implements ViewBinding {

    private final View rootView;
    public final ImageView ivAvatar1;
    public final ImageView ivAvatar2;
    public final ImageView ivAvatar3;

    /**
     * Package-private and given the include's root, so the three ids are searched only inside the
     * included layout, never elsewhere on the screen.
     */
    LayoutAvatarsBinding(View rootView) {
        this.rootView = rootView;
        ivAvatar1 = rootView.findViewById(R.id.iv_avatar_1);
        ivAvatar2 = rootView.findViewById(R.id.iv_avatar_2);
        ivAvatar3 = rootView.findViewById(R.id.iv_avatar_3);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
