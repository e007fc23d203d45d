/*
 * The main screen. It swaps a home fragment and a mine fragment from the bottom navigation, and
 * shows or hides a floating live tip. initView builds the navigation, opens the home tab and
 * registers for EventBus string events. initData starts an update check whose callback,
 * updateLiveTip, decides whether the tip shows. Each onResume may load coupon plans to show a
 * coupon dialog, or show a login tip to a VIP user who is not properly logged in. A "vip_pay_0"
 * event opens a websocket, which posts one system chat message on the first message it receives
 * and then closes.
 */
package com.solrino.zebra.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ang.BaseActivity;
import com.ang.util.ActivityUtil;
import com.ang.util.DateUtil;
import com.ang.util.ImageLoader;
import com.ang.util.JsonUtil;
import com.ang.util.StatusBarUtil;
import com.ang.util.ToastUtil;
import com.solrino.zebra.R;
import com.solrino.zebra.app.AppUserHelper;
import com.solrino.zebra.callback.ApiCallback;
import com.solrino.zebra.databinding.MainBinding;
import com.solrino.zebra.model.dto.SocketMessageDto;
import com.solrino.zebra.model.vo.VipPlanVo;
import com.solrino.zebra.api.ApiRepository;
import com.solrino.zebra.api.ApiUrls;
import com.solrino.zebra.ui.activity.LiveVideoActivity;
import com.solrino.zebra.ui.activity.LoginActivity;
import com.solrino.zebra.ui.activity.OpenVipActivity;
import com.solrino.zebra.ui.adapter.LiveChatAdapter;
import com.solrino.zebra.ui.dialog.LoginTipDialog;
import com.solrino.zebra.ui.dialog.VipCouponDialog;
import com.solrino.zebra.ui.fragment.HomeFragment;
import com.solrino.zebra.ui.fragment.MineFragment;
import com.solrino.zebra.util.KvStore;
import com.solrino.zebra.widget.socket.SocketClient;
import com.kwai.monitor.log.TurboAgent;
import com.umeng.analytics.MobclickAgent;

import okhttp3.OkHttpClient;

import java.text.ParseException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import shield.guard.core.AppSecurity;

public class MainActivity extends BaseActivity<MainBinding> {

    /**
     * The GIF loaded into the floating tip when the stored live coupon time is nonzero.
     */
    private final static String LIVE_TIP_URL = "https://cdn.app-host.example/media/live/tip.gif";
    // 强制退出时间间隔
    private final static int DOUBLE_BACK_EXIT_TIME = 2000;

    /**
     * The tab codes that switchFragment accepts; with any other value both fragments are hidden
     * and nothing is shown.
     */
    private final static int FRAGMENT_HOME = 1;
    private final static int FRAGMENT_MINE = 2;

    /**
     * Written only by showCouponDialogIfNeeded and kept between calls, so a failed date parse
     * leaves the previous value (0 the first time). It is also passed into VipCouponDialog.
     */
    private int daysSinceFirstUse;
    /**
     * The time in milliseconds of the last back press that showed the exit toast. Starting at 0
     * makes the first press always show the toast.
     */
    private long lastBackPressTime = 0;

    /**
     * Created lazily on the first switch to its tab; null means the fragment has not been added
     * yet.
     */
    private HomeFragment homeFragment;
    private MineFragment mineFragment;

    private MainBinding binding;
    /**
     * At most one client is kept; connectSocket and the message handler set the field to null once
     * the client is disconnected.
     */
    private SocketClient socketClient;
    /**
     * True only when switching to the mine tab hid a visible tip, so a tip closed with the close
     * button stays hidden when the user returns home.
     */
    private boolean liveTipHiddenByTab;

    private void showCouponDialogIfNeeded() {
        // questionCheck can trigger the coupon load by itself: more than 40 questions for the
        // current subject and no coupon received yet.
        int questionCount = KvStore.getQuestionCount(AppUserHelper.getSubjectId());
        boolean questionCheck = questionCount > 40 && !KvStore.getMmkv().decodeBool("key_user_has_get_coupon");
        String showDate = KvStore.getMmkv().decodeString("key_mmkv_coupon_info_ondate");
        String firstTime = KvStore.getMmkv().decodeString("key_mmkv_first_time");
        String dateStr = KvStore.getMmkv().decodeString("key_mmkv_coupon_show_today", "");
        if (!AppUserHelper.checkVip()) {
            // Runs only for non-VIP users who have a stored first-use date and whose stored
            // coupon-shown date is not today.
            if (!TextUtils.isEmpty(firstTime) && !dateStr.equals(DateUtil.formatNow(DateUtil.DATE_PATTERN))) {
                try {
                    // On a ParseException daysSinceFirstUse keeps its old value, so the day rule
                    // may fail and only questionCheck can then trigger the load.
                    daysSinceFirstUse = DateUtil.daysBetween(firstTime, DateUtil.formatNow(DateUtil.DATE_PATTERN));
                } catch (ParseException ignored) {
                }
                // This parses as (day rule && showDate empty or already reached) || questionCheck.
                // The day rule passes on day 1 and on days 3, 6, 9 and so on; day 2, for example,
                // fails it.
                if (daysSinceFirstUse > 0 && (daysSinceFirstUse == 1 || (daysSinceFirstUse % 3 == 0)) && (TextUtils.isEmpty(showDate) || DateUtil.millisUntil(showDate) <= 0) || questionCheck) {
                    ApiRepository.getInstance().loadCoupon(this::fetchCouponPlans);
                }
            }
        }
    }

    /**
     * Called for both fragments before the chosen one is added or shown.
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Fragments not yet created are skipped; the caller then adds or shows the selected one in
        // the same transaction, so only that one ends up visible.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * updateLiveTip is passed as the update-check callback. Login expiry is checked only for
     * logged-in or temporary users. Non-VIP users preload VIP plans with no callback.
     */
    @Override
    protected void initData() {
        ApiRepository.getInstance().checkUpdate(context, true, this::updateLiveTip);
        if (AppUserHelper.isLoggedIn() || AppUserHelper.isTempUser()) {
            AppUserHelper.checkLoginExpiry();
        }
        if (!AppUserHelper.checkVip()) {
            ApiRepository.getInstance().loadVipPlans(null);
        }
    }

    /**
     * Skips super, so this activity puts nothing into outState itself; the removals strip any
     * fragment-manager state. Without them restored fragments would overlap the new ones, because
     * the fragment fields are null after recreation and switchFragment would add fresh instances.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.remove("android:support:fragments");
            outState.remove("android:fragments");
        }
    }

    private void initNavigation() {
        // A null tint list makes the items use their icons' own colors.
        binding.bottomNav.setItemIconTintList(null);
        binding.bottomNav.setOnNavigationItemSelectedListener(this::onNavigationItemSelected);
        // Returning true consumes long presses on both items, so the navigation view's default
        // long-press handling does not run.
        binding.bottomNav.getChildAt(0).findViewById(R.id.navigation_home).setOnLongClickListener(v -> true);
        binding.bottomNav.getChildAt(0).findViewById(R.id.navigation_mine).setOnLongClickListener(v -> true);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both steps must come before super.onCreate, since that call is where the fragment
        // manager would restore the stripped fragment state.
        AppSecurity.init(this);
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:fragments");
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    private void connectSocket() {
        // Disconnecting any earlier client first keeps only one connection open when "vip_pay_0"
        // arrives more than once.
        if (socketClient != null) {
            socketClient.disconnect();
            socketClient = null;
        }
        // The client pings every 15 seconds, retries failed connections and is built to reconnect.
        socketClient = new SocketClient.SocketClientBuilder(getBaseContext()).client(new OkHttpClient().newBuilder().pingInterval(15L, TimeUnit.SECONDS).retryOnConnectionFailure(true).build()).needReconnect(true).wsUrl(ApiUrls.wsHost).build();
        socketClient.setSocketListener(new SocketClient.SocketListener() {
            @Override
            public void onMessage(String text) {
                // The incoming text is not read; any message posts this system chat line, and the
                // client is then closed. The message goes out before the disconnect, because
                // sendSocketMessage does nothing once socketClient is null.
                sendSocketMessage("MSG",
                        "开通了会员",
                        LiveChatAdapter.TYPE_SYSTEM);
                if (socketClient != null) {
                    socketClient.disconnect();
                    socketClient = null;
                }
            }

            @Override
            public void onClose(String error) {
            }
        });
        socketClient.connect();
    }

    @SuppressLint("NonConstantResourceId")
    private boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.navigation_home) {
            switchFragment(FRAGMENT_HOME);
            // The live tip appears only on the home tab, and comes back only if the mine tab hid it.
            if (liveTipHiddenByTab) {
                binding.liveLayout.setVisibility(View.VISIBLE);
                liveTipHiddenByTab = false;
            }
            return true;
        } else if (itemId == R.id.navigation_mine) {
            switchFragment(FRAGMENT_MINE);
            // The flag is recorded only if the tip was actually visible, so a tip hidden for other
            // reasons is not brought back by the home tab.
            if (binding.liveLayout.getVisibility() == View.VISIBLE) {
                liveTipHiddenByTab = true;
                binding.liveLayout.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }

    /**
     * The response argument is ignored. Plans load only when a coupon-info value is stored, and a
     * dialog is shown for each plan whose id is 3. Failures are ignored silently.
     */
    private void fetchCouponPlans(String response) {
        if (!TextUtils.isEmpty(KvStore.getMmkv().decodeString("key_mmkv_coupon_info"))) {
            ApiRepository.getInstance().loadVipPlans(new ApiCallback() {
                @Override
                public void onSuccess(String s) {
                    List<VipPlanVo> list = JsonUtil.toList(s, VipPlanVo.class);
                    if (list != null && list.size() > 0) {
                        for (VipPlanVo vo : list) {
                            if (vo.getId() == 3) {
                                showCouponDialog(vo);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String s) {
                }
            });
        }
    }

    /**
     * The argument is ignored. A live coupon time that is absent or 0 hides the tip; any other
     * value shows it and loads the GIF.
     */
    private void updateLiveTip(String s) {
        if (KvStore.getMmkv().decodeInt("key_live_coupon_time", 0) == 0) {
            binding.liveLayout.setVisibility(View.GONE);
        } else {
            binding.liveLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(context, LIVE_TIP_URL, binding.liveGifView);
        }
    }

    private void onCouponDialogAction(int type) {
        // Only the buy action is handled; it opens the VIP screen with a source label. Any other
        // action does nothing.
        switch (type) {
            case VipCouponDialog.ACTION_BUY:
                OpenVipActivity.start(context, "首页优惠券弹框页面");
                break;
        }
    }

    /**
     * Does nothing without a client. The stored token is sent with its "Bearer " prefix removed,
     * to room 1. The user block stays null unless the user is logged in, so temporary and
     * anonymous users send no nickname or avatar.
     */
    private void sendSocketMessage(String action, String content, String type) {
        if (socketClient == null) return;
        SocketMessageDto dto = new SocketMessageDto();
        dto.setAction(action);
        dto.setToken(KvStore.getMmkv().decodeString("key_mmkv_token", "").replace("Bearer ", ""));
        dto.setRoom_id(1);
        SocketMessageDto.PayLoad.Message message = new SocketMessageDto.PayLoad.Message();
        message.setType(type);
        message.setContent(content);
        SocketMessageDto.PayLoad.User user = null;
        if (AppUserHelper.isLoggedIn()) {
            user = new SocketMessageDto.PayLoad.User();
            user.setNickname(KvStore.getMmkv().decodeString("key_mmkv_user_nickname"));
            user.setAvatar(KvStore.getMmkv().decodeString("key_mmkv_user_avatar"));
        }
        SocketMessageDto.PayLoad payLoad = new SocketMessageDto.PayLoad();
        payLoad.setMessage(message);
        payLoad.setUser(user);
        dto.setPayLoad(payLoad);
        socketClient.send(JsonUtil.toJson(dto));
    }

    /**
     * Example: home first adds HomeFragment; mine then hides home and adds MineFragment; home
     * again hides both and shows the existing HomeFragment. commitAllowingStateLoss avoids the
     * exception that commit() throws once instance state has been saved.
     */
    private void switchFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case FRAGMENT_HOME:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.mContent, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case FRAGMENT_MINE:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.mContent, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    private void showCouponDialog(VipPlanVo vo) {
        // The plan callback may arrive after the activity has started finishing, and a dialog
        // cannot be shown then.
        if (isFinishing()) {
            return;
        }
        if (vo != null) {
            VipCouponDialog dialog = new VipCouponDialog(context, vo, daysSinceFirstUse);
            dialog.setOnActionListener(this::onCouponDialogAction);
            dialog.show();
            // Recorded after showing, which turns questionCheck off on later resumes.
            KvStore.getMmkv().encode("key_user_has_get_coupon", true);
        }
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setStatusBarLightMode(context, true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The navigation must be wired before the first switch so that the listener is in place
        // for later tab changes.
        initNavigation();
        switchFragment(FRAGMENT_HOME);
        binding.closeButton.setOnClickListener(this);
        binding.liveGifView.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // exists.
        EventBus.getDefault().register(this);
        TurboAgent.onAppActive();
    }

    @Override
    public MainBinding createBinding() {
        // Also kept in the field, because the other methods use binding directly.
        binding = MainBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityUtil.handleResult(context, requestCode, resultCode);
    }

    public void refreshFragments() {
        // Only fragments that have already been created are reloaded.
        if (homeFragment != null) {
            homeFragment.reload();
        }
        if (mineFragment != null) {
            mineFragment.reload();
        }
    }

    @Override
    protected void onDestroy() {
        // The subscriber is unregistered and the socket closed before super.onDestroy, so no event
        // or socket callback reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (socketClient != null) {
            socketClient.disconnect();
            socketClient = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String message) {
        switch (message) {
            case "app_re_login":
                startActivity(new Intent(context, LoginActivity.class));
                break;
            case "app_user_refresh":
            case "app_logout":
                refreshFragments();
                break;
            // After payment the fragments refresh, and a socket opens to post the membership chat
            // message.
            case "vip_pay_0":
                refreshFragments();
                connectSocket();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // Example: a press at t=10000 with a last press at 0 shows the toast and stores 10000;
            // a press at 11500 (gap 1500 ≤ 2000) finishes; a press at 12500 instead (gap 2500)
            // shows the toast again.
            if (currentTime - lastBackPressTime > DOUBLE_BACK_EXIT_TIME) {
                ToastUtil.show("再按一次退出程序");
                lastBackPressTime = currentTime;
            } else {
                finish();
            }
            // Consuming the back key keeps the default back handling from closing the screen on
            // the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The coupon check runs on every resume, not only the first.
        showCouponDialogIfNeeded();
        if (AppUserHelper.checkVip()) {
            if (!AppUserHelper.isLoggedIn() || AppUserHelper.isTempUser()) {
                int count = KvStore.getMmkv().decodeInt("key_user_login_tip_count", 0);
                // The stored count starts at 0, so the tip appears on at most four resumes (counts
                // 0 to 3) and is never shown after that.
                if (count < 4) {
                    new LoginTipDialog(context).show();
                    KvStore.getMmkv().encode("key_user_login_tip_count", count + 1);
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onBaseClick(View v) {
        int id = v.getId();
        // Closing the tip does not set liveTipHiddenByTab, so switching tabs will not bring it
        // back.
        if (id == R.id.iv_close) {
            binding.liveLayout.setVisibility(View.GONE);
            MobclickAgent.onEvent(context, "home_skill_live_floating_close");
        } else if (id == R.id.iv_live_gif) {
            LiveVideoActivity.start(context, null, null, 0);
            MobclickAgent.onEvent(context, "home_skill_live_floating");
        }
    }
}
