/*
 * Lists skill videos for one level in a two-column grid under a header image and title. A tap
 * plays the video, or sends non-VIP users toward a purchase. initView reads the level and
 * registers with EventBus. initData builds the adapter and header, then loadVideos fetches up to
 * fifty items for that level. A car-type change event reloads the list. Taps are resolved against
 * videoList, which each successful fetch replaces.
 */
package com.solrino.zebra.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ang.BaseFragment;
import com.ang.util.JsonUtil;
import com.ang.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrino.zebra.R;
import com.solrino.zebra.callback.ApiCallback;
import com.solrino.zebra.app.AppUserHelper;
import com.solrino.zebra.api.ApiRepository;
import com.solrino.zebra.databinding.FragmentSubjectVideoBinding;
import com.solrino.zebra.model.vo.SkillVideoVo;
import com.solrino.zebra.ui.activity.OpenVipActivity;
import com.solrino.zebra.ui.activity.SimplePlayer;
import com.solrino.zebra.ui.adapter.VideoJqAdapter;
import com.solrino.zebra.ui.dialog.CouponDialog;
import com.solrino.zebra.util.KvStore;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubjectVideoFragment extends BaseFragment<FragmentSubjectVideoBinding> {

    private FragmentSubjectVideoBinding binding;

    /**
     * Used both in the API query and for the header: 2 selects the K2 header and any other value
     * selects the K3 one.
     */
    private int level;
    private String rawJson = "";
    private List<SkillVideoVo> videoList = new ArrayList<>();
    private VideoJqAdapter adapter;

    private ImageView headImage;
    private TextView headTitle;
    private int pageNo = 1;
    /**
     * A single page of fifty is fetched, and pageNo stays at 1 in this class.
     */
    private int pageSize = 50;

    public SubjectVideoFragment() {
    }

    public static SubjectVideoFragment newInstance(int level) {
        SubjectVideoFragment fragment = new SubjectVideoFragment();
        Bundle args = new Bundle();
        args.putInt("level", level);
        fragment.setArguments(args);
        return fragment;
    }

    private void addHeaderView() {
        View headView = LayoutInflater.from(context).inflate(R.layout.item_video_headview, null);
        // The header sits above the grid items, and the level check below sets its image and
        // title.
        adapter.addHeaderView(headView);
        headImage = headView.findViewById(R.id.iv_head);
        headTitle = headView.findViewById(R.id.tv_head_title);
        if (level == 2) {
            headImage.setImageResource(R.mipmap.bg_video_head_k2);
            headTitle.setText("科二考试项目");
        } else {
            headImage.setImageResource(R.mipmap.bg_video_head_k3);
            headTitle.setText("科三考试项目");
        }
    }

    private void initAdapter() {
        adapter = new VideoJqAdapter(new ArrayList<>());
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        binding.rvVideo.setLayoutManager(layoutManager);
        binding.rvVideo.setAdapter(adapter);

        // pos is used directly as an index into videoList, which is the same list last set on the
        // adapter.
        adapter.setOnItemChildClickListener((adapter, view, pos) -> {
            onVideoItemClick(adapter, view, pos);
        });
        addHeaderView();
    }

    private void onVideoItemClick(BaseQuickAdapter adapter, View view, int pos) {
        // VIP videos go through a VIP check, while free videos play at once. The player receives
        // the item serialized back to JSON.
        if (videoList.get(pos).isVip()) {
            /**
             * VIP视频，检测用户是不是VIP
             */
            if (AppUserHelper.checkVip()) {
                /**
                 * VIP用户
                 */
                SimplePlayer.start(context, JsonUtil.toJson(videoList.get(pos)));
            } else {
                /**
                 * 非VIP用户
                 */
                String storedVipPlans = KvStore.getMmkv().decodeString("key_mmkv_vip_plan");
                // A stored VIP plan string decides the route. If nothing is stored (null or
                // empty), the user goes to the purchase page. Otherwise a coupon dialog with a
                // do-nothing listener is shown.
                if (TextUtils.isEmpty(storedVipPlans)) {
                    OpenVipActivity.start(context, "科二科三页面");
                } else {
                    CouponDialog couponDialog = new CouponDialog(context, "科二科三页面弹框");
                    couponDialog.setListener(s -> {
                    });
                    couponDialog.show();
                }
            }
        } else {
            /**
             * 普通视频
             */
            SimplePlayer.start(context, JsonUtil.toJson(videoList.get(pos)));
        }
    }

    @Override
    public void onDestroy() {
        // Releases the subscription taken in initView, so EventBus no longer holds this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // initAdapter runs before loadVideos because the success callback calls
        // adapter.setNewData.
        initAdapter();
        loadVideos();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read from the arguments, which the framework hands back when it recreates the fragment.
        if (getArguments() != null) {
            // A missing key defaults to 0, which gets the K3 header.
            level = getArguments().getInt("level");
        }
        // Sets the GSYVideoPlayer show type, which applies to the whole player library, to default
        // scaling before any video from this list plays.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        EventBus.getDefault().register(this);
    }

    @Override
    public FragmentSubjectVideoBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentSubjectVideoBinding.inflate(inflater, container, false);
        return binding;
    }

    @Override
    public void onClick(View v) {

    }


    public void loadVideos() {
        // A failure only shows the message. The grid keeps its previous contents.
        ApiRepository.getInstance().loadSkills(level, pageNo, pageSize, new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(String res) {
                rawJson = res;
                // Reassigning videoList keeps the click lookups in step with what the adapter now
                // shows.
                videoList = JsonUtil.toList(res, SkillVideoVo.class);
                adapter.setNewData(videoList);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        // Only a car-type change reloads the list. Other strings are ignored.
        switch (msg) {
            case "app_change_car_type":
                loadVideos();
                break;
        }
    }
}
