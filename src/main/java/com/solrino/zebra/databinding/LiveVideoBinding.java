/*
 * Binds the live room screen: the player, the chat list and send entry, the like button and count,
 * the online count, a countdown and the membership prompt. The included avatars row gets its own
 * nested binding, so its images are reached through layoutAvatars. The screen is inflated without
 * a parent and set as the activity's content.
 */
package com.solrino.zebra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.solrino.zebra.R;
import com.solrino.zebra.widget.like.LikeButton;

/**
 * The views of R.layout.live_video that the code uses.
 */
public final class LiveVideoBinding implements ViewBinding {

    private final View rootView;
    /**
     * The third-party player widget; it is found by id like the plain views, so the layout must
     * declare it with this exact class.
     */
    public final StandardGSYVideoPlayer videoPlayer;
    public final View ivBack;
    public final View ivMore;
    public final TextView tvOnlineCount;
    public final RecyclerView rvChat;
    public final View tvSendMsg;
    public final View slDm;
    public final TextView tvDm;
    public final View llLiveChange;
    public final LikeButton likeButton;
    public final TextView tvLikeCount;
    public final View rlOpenVip;
    public final TextView tvCountdown;
    /**
     * Built in the constructor from the include's root, not looked up by field, so it is never
     * null while the layout has layout_avatars.
     */
    public final LayoutAvatarsBinding layoutAvatars;

    private LiveVideoBinding(View rootView) {
        this.rootView = rootView;
        videoPlayer = rootView.findViewById(R.id.video_player);
        ivBack = rootView.findViewById(R.id.iv_back);
        ivMore = rootView.findViewById(R.id.iv_more);
        tvOnlineCount = rootView.findViewById(R.id.tv_online_count);
        rvChat = rootView.findViewById(R.id.rv_chat);
        tvSendMsg = rootView.findViewById(R.id.tv_send_msg);
        slDm = rootView.findViewById(R.id.sl_dm);
        tvDm = rootView.findViewById(R.id.tv_dm);
        llLiveChange = rootView.findViewById(R.id.ll_live_change);
        likeButton = rootView.findViewById(R.id.like_button);
        tvLikeCount = rootView.findViewById(R.id.tv_like_count);
        rlOpenVip = rootView.findViewById(R.id.rl_open_vip);
        tvCountdown = rootView.findViewById(R.id.tv_countdown);
        // The layout must contain layout_avatars: the nested constructor runs findViewById on the
        // view found here, which would fail on null.
        layoutAvatars = new LayoutAvatarsBinding(rootView.findViewById(R.id.layout_avatars));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static LiveVideoBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout parameters apply only once it becomes the
        // activity's content.
        return new LiveVideoBinding(inflater.inflate(R.layout.live_video, null, false));
    }
}
