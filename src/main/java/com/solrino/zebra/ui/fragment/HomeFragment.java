/*
 * Drives the home screen for one exam subject. It shows question-bank progress, a short row of
 * skill videos and a set of entry points that open practice, exam, video and sign screens.
 * initView reads examType from the arguments, registers click handlers and subscribes to EventBus.
 * initData then loads progress on a background thread, builds the video grid and requests videos
 * from the API. reload() and EventBus strings rerun those loads. onClick routes each entry by view
 * id, and several entries depend on the user's VIP status.
 */
package com.solrino.zebra.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ang.BaseFragment;
import com.ang.util.JsonUtil;
import com.ang.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrino.zebra.R;
import com.solrino.zebra.api.ApiRepository;
import com.solrino.zebra.api.ApiUrls;
import com.solrino.zebra.callback.ApiCallback;
import com.solrino.zebra.app.AppUserHelper;
import com.solrino.zebra.databinding.FragmentHomeBinding;
import com.solrino.zebra.model.EnumPracticeType;
import com.solrino.zebra.model.vo.SkillVideoVo;
import com.solrino.zebra.room.AppDB;
import com.solrino.zebra.room.bean.Tags;
import com.solrino.zebra.ui.activity.ErrColActivity;
import com.solrino.zebra.ui.activity.ExamBeforeActivity;
import com.solrino.zebra.ui.activity.ExamTrueActivity;
import com.solrino.zebra.ui.activity.FastLearnActivity;
import com.solrino.zebra.ui.activity.LiveVideoActivity;
import com.solrino.zebra.ui.activity.OpenVipActivity;
import com.solrino.zebra.ui.activity.PracticeActivity;
import com.solrino.zebra.ui.activity.ShortVideoActivity;
import com.solrino.zebra.ui.activity.SkillBeforeActivity;
import com.solrino.zebra.ui.activity.SkillListActivity;
import com.solrino.zebra.ui.activity.SpecialActivity;
import com.solrino.zebra.ui.activity.VideoListActivity;
import com.solrino.zebra.ui.activity.VideoPlayActivity;
import com.solrino.zebra.ui.adapter.VideoJqAdapter;
import com.solrino.zebra.ui.signs.SignsListAvtivity;
import com.solrino.zebra.util.DateUtil;
import com.solrino.zebra.util.TextStyler;
import com.umeng.analytics.MobclickAgent;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;
import com.xuexiang.rxutil2.rxjava.task.RxAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment<FragmentHomeBinding> {

    /**
     * Set in createBinding. Every view access in this class, including those in async callbacks,
     * goes through it.
     */
    private FragmentHomeBinding binding;
    /**
     * 1-科目一，4-科目四
     */
    private int examType = 1;
    /**
     * 题目总数
     */
    private int totalCount;
    /**
     * 已学习的题目数量
     */
    private int doneCount;
    /**
     * Only the first page of four videos is requested, and pageNo is never changed in this class.
     */
    private int pageNo = 1;
    private int pageSize = 4;
    private VideoJqAdapter adapter;
    private List<SkillVideoVo> videoList = new ArrayList<>();
    /**
     * Holds the raw response of the last successful video fetch, which is passed unparsed to
     * ShortVideoActivity. It stays empty until a fetch succeeds.
     */
    private String rawJson = "";
    /**
     * The tag row for the new-rules question set, looked up by subject key, car-type key and tag
     * name. It is null until loadProgress has run, and stays null when the database has no such
     * row.
     */
    private Tags tags;

    public HomeFragment() {
    }

    /**
     * Factory for one subject (1 or 4, per the field note). The value travels in the arguments
     * under "examType", not in a field.
     */
    public static HomeFragment newInstance(int examType) {
        HomeFragment homeFragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("examType", examType);
        homeFragment.setArguments(args);
        return homeFragment;
    }

    /**
     * 后台查询题目总数、已学习数量和新规题标签，完成后刷新进度
     */
    private void loadProgress() {
        // The three results are written to fields here and read back in doInUIThread(). The sl_new_banks
        // click also reads tags.
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<String, String>("") {
            @Override
            public String doInIOThread(String input) {
                // The counts are scoped by the user's question ids and the normal practice id, so
                // they reflect whatever AppUserHelper holds when the task runs.
                totalCount = AppDB.getInstance().getAppDao().countQuestions(AppUserHelper.getQuestionIds());
                doneCount = AppDB.getInstance().getAppDao().countPracticed(AppUserHelper.getPracticeId(EnumPracticeType.TYPE_NORMAL, ""));
                tags = AppDB.getInstance().getAppDao().findTag(AppUserHelper.getSubjectKey(), AppUserHelper.getCarTypeKey(), "新规题");
                return null;
            }

            @Override
            public void doInUIThread(String input) {
                // For example, 120 done out of 1500 shows "120/1500" and a bar at 8%. The max is
                // set before the progress so the new value is not clamped against an older max.
                binding.tvProgress.setText(doneCount + "/" + totalCount);
                binding.pbProgress.setMax(totalCount);
                binding.pbProgress.setProgress(doneCount);
            }
        });
    }

    /**
     * 用户变化后重新加载进度和视频
     */
    public void reload() {
        // The two loads are independent, and each one updates its own views whenever it finishes.
        loadProgress();
        loadVideoList();
    }

    private void loadVideoList() {
        // examType selects the subject, so subjects 1 and 4 get different video lists.
        ApiRepository.getInstance().fetchSkillsPublic(examType, pageNo, pageSize, new ApiCallback() {
            // A failure hides only the section title. The grid keeps whatever it showed before.
            @Override
            public void onFailure(String msg) {
                /**
                 * 请求失败，隐藏视频模块
                 */
                binding.rlVideoTitle.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String res) {
                rawJson = res;
                binding.rlVideoTitle.setVisibility(View.VISIBLE);
                // The list is replaced as a whole, so a reload after a car-type change drops the
                // old items. The title row stays visible only when at least one video came back.
                videoList = JsonUtil.toList(res, SkillVideoVo.class);
                adapter.setNewData(videoList);
                if (videoList.size() > 0) {
                    binding.rlVideoTitle.setVisibility(View.VISIBLE);
                } else {
                    binding.rlVideoTitle.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initAdapter() {
        // Starts empty and is filled later by loadVideoList through setNewData, laid out in two
        // columns.
        adapter = new VideoJqAdapter(new ArrayList<>());
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        binding.rvVideo.setLayoutManager(layoutManager);
        binding.rvVideo.setAdapter(adapter);
        // This is a child-click listener, so only the child views that the adapter marks as
        // clickable trigger it, not the whole item.
        adapter.setOnItemChildClickListener((adapter, view, pos) -> {
            onVideoItemClick(adapter, view, pos);
        });
    }

    private void onVideoItemClick(BaseQuickAdapter adapter, View view, int pos) {
        // The player gets the full raw list and the tapped index. The tap is then logged under
        // home_skill_video.
        ShortVideoActivity.start(getActivity(), pos, rawJson, 1);
        MobclickAgent.onEvent(context, "home_skill_video");
    }

    @Override
    public void onDestroy() {
        // Releases the subscription taken in initView. Without it, EventBus would keep a reference
        // to this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Builds the update line: the update-date text, followed by a suffix drawn in the colour
        // resource ang_FE6063.
        TextStyler.from("已更新至" + DateUtil.getUpdateDate()).append("官方最新题库").setForegroundColor(
                getResources().getColor(R.color.ang_FE6063))
                .into(binding.tvUpdate);
        // initAdapter must run before loadVideoList, because the success callback calls
        // adapter.setNewData. loadProgress only touches binding views, so it can start first.
        loadProgress();
        initAdapter();
        loadVideoList();
        binding.animView.show();
        // examType 1 gets the K1 real-exam image, and any other value, including 4, gets the K4
        // image.
        binding.ivTrueExam.setImageResource(examType == 1 ?
                R.mipmap.bg_true_exam_k1 : R.mipmap.bg_true_exam_k4);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read from the arguments, which the framework hands back when it recreates the fragment.
        if (getArguments() != null) {
            // Falls back to 1 when the key is absent. With no arguments at all, the field's
            // initial value of 1 stays.
            examType = getArguments().getInt("examType", 1);
        }

        // Every handler is this fragment, so onClick tells the views apart by id.
        binding.slPractice.setOnClickListener(this);
        binding.slExam.setOnClickListener(this);
        binding.slNewBanks.setOnClickListener(this);
        binding.tvErrCol.setOnClickListener(this);
        binding.tvRetrench.setOnClickListener(this);
        binding.slDiff.setOnClickListener(this);
        binding.slBeforeExam.setOnClickListener(this);
        binding.slChapter.setOnClickListener(this);
        binding.slSigns.setOnClickListener(this);
        binding.rlBanner.setOnClickListener(this);
        binding.rlVideoTitle.setOnClickListener(this);
        binding.tvTrueExam.setOnClickListener(this);
        binding.ivTrueExam.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so onEvent gets strings for the whole
        // life of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Each branch opens a screen and logs an analytics event. Ids not listed do nothing.
        switch (v.getId()) {
            case R.id.tv_retrench:
                startActivity(new Intent(context, ExamBeforeActivity.class));
                MobclickAgent.onEvent(context, "home_exam");
                break;
            case R.id.tv_err_col:
                startActivity(new Intent(context, ErrColActivity.class));
                MobclickAgent.onEvent(context, "home_err_col");
                break;
            case R.id.rl_banner:
                startActivity(new Intent(context, VideoPlayActivity.class).putExtra("videoUrl", ApiUrls.sampleVideoUrl));
                MobclickAgent.onEvent(context, "home_user_look");
                break;
            case R.id.tv_true_exam:
                // VIP users go straight to the retrench practice, and others go to
                // FastLearnActivity. The event is logged either way.
                if (AppUserHelper.checkVip()) {
                    PracticeActivity.start(context, EnumPracticeType.TYPE_RETRENCH, false);
                } else {
                    startActivity(new Intent(context, FastLearnActivity.class));
                }
                MobclickAgent.onEvent(context, "home_jj_500");
                break;
            case R.id.sl_chapter:
                startActivity(new Intent(context, SpecialActivity.class));
                MobclickAgent.onEvent(context, "home_special_learn");
                break;
            case R.id.sl_practice:
                MobclickAgent.onEvent(context, "home_skill_learn");
                startActivity(new Intent(context, SkillBeforeActivity.class));
                break;
            /**
             * 考前密卷
             */
            case R.id.sl_before_exam:
                // VIP users start the custom practice. Others are sent to the VIP page, tagged
                // with the name of the page they came from.
                if (AppUserHelper.checkVip()) {
                    PracticeActivity.start(context, EnumPracticeType.TYPE_CUSTOM, false);
                } else {
                    OpenVipActivity.start(context, "考前密卷页面");
                }
                MobclickAgent.onEvent(context, "home_before_exam");
                break;
            case R.id.sl_diff:
                // Same gate as above, for the difficult-question practice.
                if (AppUserHelper.checkVip()) {
                    PracticeActivity.start(context, EnumPracticeType.TYPE_DIFF, false);
                } else {
                    OpenVipActivity.start(context, "难题攻克页面");
                }
                MobclickAgent.onEvent(context, "home_diff");
                break;
            case R.id.sl_exam:
                /**
                 * VIP用户跳转到列表
                 */
                if (AppUserHelper.checkVip()) {
                    // Non-VIP users open LiveVideoActivity with no room and no source.
                    startActivity(new Intent(context, VideoListActivity.class));
                } else {
                    LiveVideoActivity.start(context, null, null, 0);
                }
                MobclickAgent.onEvent(context, "home_skill_live");
                break;
            case R.id.sl_new_banks:
                /**
                 * 全部新规题
                 */
                if (tags != null) {
                    // split drops trailing empty strings, but an empty list still splits into one
                    // empty id.
                    String[] questions = tags.getQuestion_list().split(",");
                    // The tag id is concatenated with "" so it can be passed on as a String.
                    String id = tags.getTag_id() + "";
                    // For example, "12,15" gives two ids and opens tag practice with them. ""
                    // fails the first-element check and shows the toast.
                    if (questions.length > 0 && !questions[0].isEmpty()) {
                        PracticeActivity.startWithQuestions(context, EnumPracticeType.TYPE_TAGS, false, null, questions, id);
                    } else {
                        ToastUtil.show("暂无题目");
                    }
                } else {
                    ToastUtil.show("暂无题目");
                }
                // Logged even when no questions were found.
                MobclickAgent.onEvent(context, "home_new_bank");
                break;
            case R.id.sl_signs:
                startActivity(new Intent(context, SignsListAvtivity.class));
                MobclickAgent.onEvent(context, "home_pic_sign");
                break;
            case R.id.iv_true_exam:
                startActivity(new Intent(context, ExamTrueActivity.class));
                MobclickAgent.onEvent(context, "home_true_exam");
                break;
            case R.id.rl_video_title:
                startActivity(new Intent(context, SkillListActivity.class));
                MobclickAgent.onEvent(context, "home_skill_video_more");
                break;
        }
    }

    @Override
    public FragmentHomeBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // Passing false leaves attaching the root to the container to the caller, and the binding
        // is kept for the rest of the class.
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        return binding;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        switch (msg) {
            case "app_questions_refresh":
                loadProgress();
                break;
            case "app_change_car_type":
                loadVideoList();
                break;
        }
    }
}
