/*
 * Runs a simulated live room: a looping video seeked to a clock-based offset so it looks live, a
 * WebSocket chat that also carries likes and an online count, and, for non-VIP users, a one-hour
 * discount countdown plus a delayed coupon check. onResume takes the chosen video from the Intent
 * or loads the first page of lives, then plays it and opens the socket. onPause releases the
 * player, so each resume starts playback again and replaces the socket. Incoming socket messages
 * feed chatMessages and likeCount; initLikeButton seeds likeCount and onDestroy stores it back.
 * Leaving either just finishes or first opens VideoListActivity, depending on VIP status,
 * sourceFrom and navigatingToList.
 */
package com.solrino.zebra.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ang.BaseActivity;
import com.ang.util.DateUtil;
import com.ang.util.DialogUtils;
import com.ang.util.JsonUtil;
import com.ang.util.StatusBarUtil;
import com.ang.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrino.zebra.R;
import com.solrino.zebra.app.AppUserHelper;
import com.solrino.zebra.api.ApiRepository;
import com.solrino.zebra.callback.ApiCallback;
import com.solrino.zebra.api.ApiUrls;
import com.solrino.zebra.databinding.LiveVideoBinding;
import com.solrino.zebra.model.dto.SocketMessageDto;
import com.solrino.zebra.model.vo.CourseVideoVo;
import com.solrino.zebra.model.vo.SkillVideoVo;
import com.solrino.zebra.model.vo.VipPlanVo;
import com.solrino.zebra.ui.adapter.LiveChatAdapter;
import com.solrino.zebra.ui.dialog.CommentInputDialog;
import com.solrino.zebra.ui.dialog.CouponDialog;
import com.solrino.zebra.ui.dialog.LiveRoomDialog;
import com.solrino.zebra.ui.dialog.SubmitDialog;
import com.solrino.zebra.ui.dialog.VipCouponDialog;
import com.solrino.zebra.util.KeyboardUtil;
import com.solrino.zebra.util.KvStore;
import com.solrino.zebra.widget.socket.SocketClient;
import com.solrino.zebra.widget.like.LikeButton;
import com.solrino.zebra.widget.like.OnLikeListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import okhttp3.OkHttpClient;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class LiveVideoActivity extends BaseActivity<LiveVideoBinding> {

    private LiveChatAdapter chatAdapter;
    private LiveVideoBinding binding;
    private SkillVideoVo skillVideo;
    /**
     * Replaced on each parse of skillVideoJson; when the Intent carries no video, its first
     * element becomes skillVideo.
     */
    private List<SkillVideoVo> skillVideoList = new ArrayList<>();
    /**
     * Set asynchronously by checkCourseVideos and false until that response arrives, so early taps
     * on the switch button open the room dialog instead of VideoListActivity.
     */
    private boolean hasCourseVideo;
    private int skillVideoId;
    /**
     * Raw JSON list of lives, taken from the Intent or from loadLives; the switch button re-parses
     * it on every click.
     */
    private String skillVideoJson;
    private SocketClient socketClient;
    /**
     * Backing list for the chat overlay; appendChatMessage caps its size and hands it to the
     * adapter.
     */
    private List<SocketMessageDto.PayLoad> chatMessages = new ArrayList<>();
    private List<ImageView> avatarViews = new ArrayList<>();
    /**
     * Order matters: onMoreMenuClick treats id 0 as the first entry (clear chat) and id 1 as the
     * second (open SubmitDialog).
     */
    private String[] moreMenuItems = {"清屏", "举报"};
    /**
     * page is never advanced in this class, so only the first 50 lives are ever loaded.
     */
    private int page = 1, pageSize = 50;
    private int dayCount;
    private int sourceFrom;
    /**
     * Remaining discount time in ms, reduced by 200 on each timer tick.
     */
    private long countdownMillis;
    private Timer countdownTimer;
    private int likeCount;
    private boolean danmakuShown;
    /**
     * Set just before jumping to VideoListActivity so that exitLive only finishes and does not
     * launch the list a second time.
     */
    private boolean navigatingToList;

    Handler handler = new Handler();
    /**
     * Held in a field so stopCountdown can remove the exact instance that initData posted.
     */
    Runnable couponRunnable = this::onCouponTimer;


    /**
     * Serialises the chosen video to JSON and passes the list JSON and source flag as extras;
     * onResume and initView read them back under the same keys.
     */
    public static void start(Context context, SkillVideoVo skillVideoVo, String skillVideoVos, int from) {
        Intent intent = new Intent(context, LiveVideoActivity.class);
        intent.putExtra("skillVideoVo", JsonUtil.toJson(skillVideoVo));
        intent.putExtra("stringSkillVideoVos", skillVideoVos);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        checkCourseVideos();
        if (!AppUserHelper.checkVip()) {
            binding.rlOpenVip.setVisibility(View.VISIBLE);
            startCountdown();
            // The coupon delay is stored in minutes, with 10 as the default and 0 also mapped to
            // 10, then converted to ms: 10 becomes 600,000 ms before onCouponTimer runs
            // checkCoupon.
            long delay = KvStore.getMmkv().decodeInt("key_live_coupon_time", 10);
            delay = delay == 0 ? 10 : delay;
            delay = delay * 60 * 1000;
            handler.postDelayed(couponRunnable, delay);
        }

        // The chat overlay's visibility persists between visits and defaults to shown;
        // toggleDanmaku writes the same key.
        danmakuShown = KvStore.getMmkv().decodeBool("key_mmkv_is_show_dm", true);
        if (danmakuShown) {
            binding.rvChat.setVisibility(View.VISIBLE);
            binding.tvDm.setText("隐藏弹幕");
        } else {
            binding.rvChat.setVisibility(View.GONE);
            binding.tvDm.setText("显示弹幕");
        }
    }

    private void checkCourseVideos() {
        ApiRepository.getInstance().loadCourses(new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                List<CourseVideoVo> list = JsonUtil.toList(data, CourseVideoVo.class);
                // Any non-empty course list switches the live-change button to open
                // VideoListActivity.
                if (list.size() > 0) {
                    hasCourseVideo = true;
                } else {
                    hasCourseVideo = false;
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure hasCourseVideo keeps its previous value and BaseActivity's
                // onRequestError handles the error.
                onRequestError();
            }
        });
    }

    @Override
    protected void onResume() {
        // Extras are read again on every resume; when the Intent has no video, a skillVideo set
        // earlier by loadSkillVideos stays and is reused.
        String itemString = getIntent().getStringExtra("skillVideoVo");
        skillVideoJson = getIntent().getStringExtra("stringSkillVideoVos");
        if (!TextUtils.isEmpty(itemString)) {
            skillVideo = JsonUtil.fromJson(itemString, SkillVideoVo.class);
        }
        if (skillVideo == null) {
            loadSkillVideos();
        } else {
            skillVideoId = skillVideo.getId();
            // Reconnecting and replaying on each resume is needed because onPause releases the
            // player.
            connectSocket();
            playVideo();
        }

        super.onResume();
    }

    private void loadSkillVideos() {
        ApiRepository.getInstance().loadLives(page, pageSize, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                skillVideoJson = data;
                // The raw JSON is cached in skillVideoJson so the switch dialog can reuse it
                // without another request.
                skillVideoList = JsonUtil.toList(data, SkillVideoVo.class);
                // An empty list leaves skillVideo null, so nothing plays, no socket opens and
                // sendSocketMessage sends nothing.
                if (skillVideoList.size() > 0) {
                    skillVideo = skillVideoList.get(0);
                    skillVideoId = skillVideo.getId();
                    playVideo();
                    connectSocket();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtil.show(errorMessage);
            }
        });
    }

    @Override
    protected LiveVideoBinding createBinding() {
        return binding = LiveVideoBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A value of 1 lets exitLive finish without opening VideoListActivity.
        sourceFrom = getIntent().getIntExtra("from", 0);

        binding.ivBack.setOnClickListener(this);
        binding.llLiveChange.setOnClickListener(this);
        binding.ivMore.setOnClickListener(this);
        binding.tvSendMsg.setOnClickListener(this);
        binding.rlOpenVip.setOnClickListener(this);
        binding.slDm.setOnClickListener(this);

        // Sets the scale mode globally through GSYVideoType before any playback starts.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);

        initLikeButton();
        initAvatars();
        initChatList();
    }

    private void initChatList() {
        // Starts empty; appendChatMessage swaps in chatMessages whenever a message arrives.
        chatAdapter = new LiveChatAdapter(new ArrayList<>());
        binding.rvChat.setAdapter(chatAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.rvChat.setLayoutManager(manager);
    }

    private void initAvatars() {
        avatarViews.add(binding.layoutAvatars.ivAvatar1);
        avatarViews.add(binding.layoutAvatars.ivAvatar2);
        avatarViews.add(binding.layoutAvatars.ivAvatar3);
        // When the random index equals an avatar's 1-based position, that view shows the default
        // head; any value above 3 matches none, so all three load images.
        int luckyIndex = KeyboardUtil.randomInt(1, 8);
        for (int i = 0; i < avatarViews.size(); i++) {
            ImageView avatarView = avatarViews.get(i);
            int currentIndex = i + 1;
            if (currentIndex == luckyIndex) {
                avatarView.setBackgroundResource(R.mipmap.icon_head_default_g);
            } else {
                // Glide shows the default head while loading and if loading fails.
                Glide.with(avatarView.getContext())
                        .load("https://cdn.example/avatar/aratar_" + KeyboardUtil.randomInt(1, 1000) + ".jpg")
                        .apply(new RequestOptions().placeholder(R.mipmap.icon_head_default_g).error(R.mipmap.icon_head_default_g)).into(avatarView);
            }
        }
    }

    private void initLikeButton() {
        // decodeInt returns 0 when nothing is stored yet.
        int likeCountTemp = KvStore.getMmkv().decodeInt("key_live_dz_count");
        if (likeCountTemp <= 0) {
            // With nothing stored, the base falls in 10000–10099; another 0–99 is then added, so
            // the shown count grows on each visit.
            likeCountTemp = new Random().nextInt(100) + 10000;
        }
        likeCount = likeCountTemp + new Random().nextInt(100);
        binding.tvLikeCount.setText(likeCount + "");
        binding.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void onUnlike(LikeButton likeButton) {
                // Unliking only lowers the local count; nothing is sent to the socket.
                binding.tvLikeCount.setText((--likeCount) + "");
            }

            @Override
            public void onLike(LikeButton likeButton) {
                // Liking does not raise the count here; it rises in onMessage when the server
                // sends back a like-type message.
                sendSocketMessage("MSG", "点了赞", LiveChatAdapter.TYPE_LIKE);
            }
        });
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                // Both menu entries use the same grey.
                int[] colors = {getResources().getColor(R.color.ang_666666), getResources().getColor(R.color.ang_666666)};
                DialogUtils.showListDialog(this, null, moreMenuItems, colors, (dialog, view) -> onMoreMenuClick(dialog, view));
                break;
            case R.id.iv_back:
                exitLive();
                break;
            case R.id.tv_send_msg:
                CommentInputDialog input = new CommentInputDialog(context);
                input.setListener(content -> sendChatMessage(content));
                input.show();
                break;
            case R.id.ll_live_change:
                // With course videos available, the user leaves for VideoListActivity;
                // navigatingToList keeps a later exitLive from launching it again.
                if (hasCourseVideo) {
                    navigatingToList = true;
                    startActivity(new Intent(context, VideoListActivity.class));
                    finish();
                } else {
                    // Otherwise the room list comes from the cached JSON; if none is cached yet,
                    // it is requested and the user has to tap again.
                    if (!TextUtils.isEmpty(skillVideoJson)) {
                        skillVideoList = JsonUtil.toList(skillVideoJson, SkillVideoVo.class);
                        if (skillVideoList != null && skillVideoList.size() > 0) {
                            // Passes both skillVideo.getId() and skillVideoId, which onResume and
                            // loadSkillVideos always set together.
                            new LiveRoomDialog(context, skillVideoList, skillVideo.getId(), skillVideoJson, skillVideoId).show();
                        } else {
                            ToastUtil.show("暂无更多直播，敬请期待");
                        }
                    } else {
                        ToastUtil.show("正在加载中，请稍后...");
                        loadSkillVideos();
                    }
                }
                break;
            case R.id.sl_dm:
                toggleDanmaku();
                break;
            case R.id.rl_open_vip:
                // The dialog's source label carries the current room id.
                CouponDialog openVip = new CouponDialog(context, "直播间页面右下角弹框" + skillVideoId);
                openVip.setListener(buyVip -> {

                });
                openVip.show();
                break;
        }
    }

    private void sendChatMessage(String content) {
        sendSocketMessage("MSG", content, LiveChatAdapter.TYPE_TEXT);
    }

    private void sendSocketMessage(String action, String content, String type) {
        // Messages are dropped without notice until both the socket and the current video exist.
        if (socketClient != null && skillVideo != null) {
            SocketMessageDto sendMessage = new SocketMessageDto();
            sendMessage.setAction(action);
            // The stored token has its "Bearer " prefix removed; an empty string is sent when no
            // token is stored.
            sendMessage.setToken(KvStore.getMmkv().decodeString("key_mmkv_token", "").replace("Bearer ", ""));
            sendMessage.setRoom_id(skillVideo.getId());
            SocketMessageDto.PayLoad.Message chatMessage = new SocketMessageDto.PayLoad.Message();
            chatMessage.setType(type);
            chatMessage.setContent(content);
            // Users who are not logged in send a null user.
            SocketMessageDto.PayLoad.User chatUser = null;
            if (AppUserHelper.isLoggedIn()) {
                chatUser = new SocketMessageDto.PayLoad.User();
                chatUser.setNickname(KvStore.getMmkv().decodeString("key_mmkv_user_nickname"));
                chatUser.setAvatar(KvStore.getMmkv().decodeString("key_mmkv_user_avatar"));
            }
            SocketMessageDto.PayLoad payLoad = new SocketMessageDto.PayLoad();
            payLoad.setMessage(chatMessage);
            payLoad.setUser(chatUser);
            sendMessage.setPayLoad(payLoad);
            // The token is left out of the log
            Log.e("websocket", JsonUtil.toJson(payLoad));
            socketClient.send(JsonUtil.toJson(sendMessage));
        }
    }

    private void onMoreMenuClick(Dialog dialog, View view) {
        // Compares the clicked view's id with the menu positions.
        if (view.getId() == 0) {
            // Clears the shared list so the overlay empties; new messages are appended to it
            // afterwards.
            chatMessages.clear();
            chatAdapter.notifyDataSetChanged();
        } else if (view.getId() == 1) {
            new SubmitDialog(this).show();
        }
    }

    /**
     * Changes the flag, visibility, label and stored key together, so initData restores the same
     * state next time.
     */
    private void toggleDanmaku() {
        if (danmakuShown) {
            binding.rvChat.setVisibility(View.GONE);
            binding.tvDm.setText("显示弹幕");
            KvStore.getMmkv().encode("key_mmkv_is_show_dm", false);
            danmakuShown = false;
        } else {
            binding.rvChat.setVisibility(View.VISIBLE);
            binding.tvDm.setText("隐藏弹幕");
            KvStore.getMmkv().encode("key_mmkv_is_show_dm", true);
            danmakuShown = true;
        }
    }

    private void exitLive() {
        // VIP users, entries with from == 1, and a switch already under way just finish; everyone
        // else is sent to VideoListActivity first.
        if (AppUserHelper.checkVip() || sourceFrom == 1 || navigatingToList) {
            finish();
        } else {
            startActivity(new Intent(context, VideoListActivity.class));
            finish();
        }
    }

    private void playVideo() {
        // Start at the offset since a fixed moment so the looped video plays like a live broadcast
        long currentPosition = 0L;
        long startTimeMillis = DateUtil.parseToMillis("2023-06-17 00:00");
        long currentTime = System.currentTimeMillis();
        // The offset is the elapsed ms since the reference time modulo the video length in ms: a
        // 600 s video with 1,000,000 ms elapsed seeks to 400,000 ms; a zero or negative duration
        // starts at 0.
        if (skillVideo.getDuration() > 0) {
            currentPosition = (currentTime - startTimeMillis) % (skillVideo.getDuration() * 1000);
        }

        String fid = skillVideo.getFid();
        // A fid without an http prefix is treated as a file id and built into an .mp4 URL under
        // ApiUrls.liveMediaPath.
        if (!fid.startsWith("http")) {
            fid = ApiUrls.liveMediaPath + fid + ".mp4";
        }
        binding.videoPlayer.setUp(fid, true, "");
        binding.videoPlayer.setLooping(true);
        binding.videoPlayer.setSeekOnStart(currentPosition);
        binding.videoPlayer.startPlayLogic();
    }

    private void startCountdown() {
        // The countdown restarts at one hour on each call, but a timer is created only if none is
        // running.
        countdownMillis = 1000L * 60 * 60;
        if (countdownTimer == null) {
            countdownTimer = new Timer();
            // Ticks every 200 ms from now; the label is updated through runOnUiThread because
            // TimerTask runs on the Timer's own thread.
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clamps at 0, so the label stays at 00:00:00 while the timer keeps
                            // running.
                            if (countdownMillis > 200) {
                                countdownMillis -= 200;
                            } else {
                                countdownMillis = 0;
                            }
                            // Splits the ms into parts; 3,599,800 ms gives hour 0, min 59, second
                            // 59 and shows 00:59:59.
                            long day = countdownMillis / (24 * 60 * 60 * 1000);
                            long hour = countdownMillis / (60 * 60 * 1000) - day * 24;
                            long min = ((countdownMillis / (60 * 1000)) - day * 24 * 60 - hour * 60);
                            long second = (countdownMillis / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

                            // day is adjusted here but never shown in the label.
                            if (day < 1) {
                                day = -1;
                            } else if (day == 1) {
                                day = 0;
                            }

                            if (hour < 1) {
                                hour = 0;
                            }
                            if (min < 0) min = 0;
                            if (second < 0) second = 0;
                            // Each part is zero-padded to two digits.
                            String hourStr = hour < 10 ? "0" + hour : (hour + "");
                            String minStr = min < 10 ? "0" + min : (min + "");
                            String secondStr = second < 10 ? "0" + second : (second + "");
                            binding.tvCountdown.setText("优惠剩余" + hourStr + ":" + minStr + ":" + secondStr);
                        }
                    });
                }
            }, 0, 200);
        }
    }

    /**
     * Also removes the pending coupon callback, so it cannot run after onDestroy.
     */
    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        handler.removeCallbacks(couponRunnable);
    }

    private void connectSocket() {
        // Drops any earlier connection so repeated resumes do not stack sockets.
        if (socketClient != null) {
            socketClient.disconnect();
            socketClient = null;
        }
        // OkHttp sends a ping every 15 s and retries on connection failure; needReconnect(true) is
        // passed to SocketClient.
        socketClient = new SocketClient.SocketClientBuilder(getBaseContext())
                .client(new OkHttpClient().newBuilder().pingInterval(15, TimeUnit.SECONDS).retryOnConnectionFailure(true)
                        .build())
                .needReconnect(true)
                .wsUrl(ApiUrls.wsHost)
                .build();
        socketClient.setSocketListener(new SocketClient.SocketListener() {
            @Override
            public void onMessage(String message) {
                // Incoming text is parsed straight into a PayLoad, not into the SocketMessageDto
                // envelope that is sent.
                SocketMessageDto.PayLoad response = JsonUtil.fromJson(message, SocketMessageDto.PayLoad.class);
                if (response != null && response.getMessage() != null) {
                    // Every message type except "leave" goes into the chat, including joins and
                    // likes.
                    if (!response.getMessage().getType().equals("leave")) {
                        appendChatMessage(response);
                    }
                    if (response.getMessage().getType().equals(LiveChatAdapter.TYPE_LIKE)) {
                        likeCount++;
                        binding.tvLikeCount.setText(likeCount + "");
                    }
                    // The online count is refreshed from the count that each message carries.
                    binding.tvOnlineCount.setText(response.getMessage().getCount() + "");
                }
            }

            @Override
            public void onConnected(String message) {
                // Announces the user with a JOIN action; this needs skillVideo, which is set
                // before connectSocket is called.
                sendSocketMessage("JOIN", "", LiveChatAdapter.TYPE_JOIN);
            }
        });
        socketClient.connect();
    }

    //------------------------- 优惠券--------------------------

    private void checkCoupon() {
        String couponInfoDate = KvStore.getMmkv().decodeString("key_mmkv_coupon_info_ondate");
        String firstTime = KvStore.getMmkv().decodeString("key_mmkv_first_time");
        String couponShownDate = KvStore.getMmkv().decodeString("key_mmkv_coupon_show_today", "");
        String currentDate = DateUtil.formatNow(DateUtil.DATE_PATTERN);
        // Skips VIP users, users with no stored first time, and days when the stored shown date
        // already equals today.
        if (AppUserHelper.checkVip() || TextUtils.isEmpty(firstTime) || couponShownDate.equals(currentDate)) {
            return;
        }
        try {
            // If parsing fails, dayCount keeps its previous value.
            dayCount = DateUtil.daysBetween(firstTime, currentDate);
        } catch (ParseException ignored) {
        }
        // Fetches a coupon only when no coupon date is stored or that date has passed (millisUntil
        // ≤ 0).
        if (TextUtils.isEmpty(couponInfoDate) || 0 >= DateUtil.millisUntil(couponInfoDate)) {
            ApiRepository.getInstance().loadCoupon(couponInfo -> loadCouponPlans(couponInfo));
        }
    }

    private void loadCouponPlans(String couponInfo) {
        // Checks the stored coupon key, not the couponInfo argument, before loading the plans.
        if (!TextUtils.isEmpty(KvStore.getMmkv().decodeString("key_mmkv_coupon_info"))) {
            ApiRepository.getInstance().loadVipPlans(new ApiCallback() {
                @Override
                public void onSuccess(String data) {
                    List<VipPlanVo> list = JsonUtil.toList(data, VipPlanVo.class);
                    if (list != null && list.size() > 0) {
                        for (VipPlanVo vipPlanVo : list) {
                            // Every plan whose id is 3 opens a VipCouponDialog; request failures
                            // are ignored.
                            if (vipPlanVo.getId() == 3) {
                                showVipCouponDialog(vipPlanVo);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });
        }
    }

    private void showVipCouponDialog(VipPlanVo vipPlanVo) {
        // The plan request can return after the activity has begun finishing, and then no dialog
        // is shown.
        if (isFinishing()) {
            return;
        }
        if (vipPlanVo != null) {
            // Passes on the dayCount computed in checkCoupon.
            VipCouponDialog vipCouponDialog = new VipCouponDialog(context, vipPlanVo, dayCount);
            vipCouponDialog.setOnActionListener(position -> showCouponDialog(position));
            vipCouponDialog.show();
        }
    }

    private void showCouponDialog(int action) {
        // Only the buy action leads on to the coupon dialog.
        if (action == VipCouponDialog.ACTION_BUY) {
            CouponDialog couponDialog = new CouponDialog(context, "直播间优惠券弹框" + skillVideoId);
            couponDialog.setListener(buyVip -> {
            });
            couponDialog.show();
        }
    }

    /**
     * Runs once per postDelayed call in initData and is not scheduled again.
     */
    private void onCouponTimer() {
        checkCoupon();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void appendChatMessage(SocketMessageDto.PayLoad chatMessage) {
        chatMessages.add(chatMessage);
        // Removing the oldest entry once the size reaches 50 keeps at most 49 messages.
        if (chatMessages.size() >= 50) {
            chatMessages.remove(0);
        }
        chatAdapter.setNewData(chatMessages);
        chatAdapter.notifyDataSetChanged();
        // Keeps the newest message in view.
        binding.rvChat.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    @Override
    public void onBackPressed() {
        // The back key follows the same routing as the back icon.
        exitLive();
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.ang_cc003D89));
    }

    @Override
    protected void onPause() {
        // Clears callbacks and releases all GSY players so playback stops while the screen is
        // paused; onResume calls playVideo again.
        binding.videoPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        binding.videoPlayer.release();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stores the like count so the next initLikeButton starts from it.
        KvStore.getMmkv().encode("key_live_dz_count", likeCount);
        if (socketClient != null) {
            socketClient.disconnect();
            socketClient = null;
        }
        stopCountdown();
        super.onDestroy();
    }
}
