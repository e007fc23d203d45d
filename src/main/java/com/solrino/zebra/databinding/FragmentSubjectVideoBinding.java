/*
 * Binds the single video list of the subject video fragment. The fragment inflates through this
 * class and fills rvVideo with an adapter; the parent and attach flag come from the caller.
 */
package com.solrino.zebra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.solrino.zebra.R;

/**
 * The views of R.layout.fragment_subject_video that the code uses.
 */
public final class FragmentSubjectVideoBinding implements ViewBinding {

    private final View rootView;
    public final RecyclerView rvVideo;

    private FragmentSubjectVideoBinding(View rootView) {
        this.rootView = rootView;
        // Searched only under this fragment's root, so it is a different list from the home
        // screen's rv_video.
        rvVideo = rootView.findViewById(R.id.rv_video);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentSubjectVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Returns a binding whose root is the parent if attachToParent is true, as LayoutInflater
        // returns the parent in that case.
        return new FragmentSubjectVideoBinding(inflater.inflate(R.layout.fragment_subject_video, parent, attachToParent));
    }
}
