/*
 * Gathers the home fragment's views into typed fields in one pass over the inflated tree. The
 * fragment then wires clicks, progress text and the video list through these fields. Most entries
 * are typed only as View, which is enough for click listeners and visibility but needs a cast for
 * anything more specific. The caller supplies the parent and the attach flag, so the fragment
 * decides whether the tree joins its container at once.
 */
package com.solrino.zebra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.solrino.zebra.R;
import com.solrino.zebra.widget.AnimView;

/**
 * The views of R.layout.fragment_home that the code uses.
 */
public final class FragmentHomeBinding implements ViewBinding {

    /**
     * When attachToParent is true, LayoutInflater returns the parent itself, so this root and
     * getRoot are the parent and every lookup below searches the whole parent.
     */
    private final View rootView;
    public final TextView tvUpdate;
    public final TextView tvProgress;
    public final ProgressBar pbProgress;
    public final View slPractice;
    public final View slExam;
    public final View slNewBanks;
    public final View tvErrCol;
    public final View tvRetrench;
    public final View slDiff;
    public final View slBeforeExam;
    public final View slChapter;
    public final View slSigns;
    public final View rlBanner;
    public final View tvTrueExam;
    public final ImageView ivTrueExam;
    /**
     * AnimView is the app's own widget; like the other fields, it is null if the layout has no
     * anim_view id.
     */
    public final AnimView animView;
    public final View rlVideoTitle;
    public final RecyclerView rvVideo;

    private FragmentHomeBinding(View rootView) {
        this.rootView = rootView;
        tvUpdate = rootView.findViewById(R.id.tv_update);
        tvProgress = rootView.findViewById(R.id.tv_progress);
        pbProgress = rootView.findViewById(R.id.pb_progress);
        slPractice = rootView.findViewById(R.id.sl_practice);
        slExam = rootView.findViewById(R.id.sl_exam);
        slNewBanks = rootView.findViewById(R.id.sl_new_banks);
        tvErrCol = rootView.findViewById(R.id.tv_err_col);
        tvRetrench = rootView.findViewById(R.id.tv_retrench);
        slDiff = rootView.findViewById(R.id.sl_diff);
        slBeforeExam = rootView.findViewById(R.id.sl_before_exam);
        slChapter = rootView.findViewById(R.id.sl_chapter);
        slSigns = rootView.findViewById(R.id.sl_signs);
        rlBanner = rootView.findViewById(R.id.rl_banner);
        tvTrueExam = rootView.findViewById(R.id.tv_true_exam);
        ivTrueExam = rootView.findViewById(R.id.iv_true_exam);
        animView = rootView.findViewById(R.id.anim_view);
        rlVideoTitle = rootView.findViewById(R.id.rl_video_title);
        // Another binding also looks up rv_video, but each lookup searches only its own root, so
        // the two lists never collide.
        rvVideo = rootView.findViewById(R.id.rv_video);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Pass the fragment's container with attachToParent false when the fragment framework will
        // add the view itself; passing true would add it twice.
        return new FragmentHomeBinding(inflater.inflate(R.layout.fragment_home, parent, attachToParent));
    }
}
