/*
 * Covers MainActivity's shell: the startup settings fetch, bottom-navigation tabs, the live tip,
 * double-back exit, coupon and login prompts, and reactions to EventBus events and the room
 * socket. Each test seeds the test server's state or MMKV keys, launches the activity and waits
 * for asynchronously loaded text before asserting. Started activities are checked through the
 * Robolectric shadow's queue of started intents, one intent consumed per check.
 */
package com.solrino.zebra.ui;

import static android.view.View.*;
import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.solrino.zebra.*;
import com.solrino.zebra.api.*;
import com.solrino.zebra.app.AppUserHelper;
import com.solrino.zebra.ui.activity.*;
import com.solrino.zebra.ui.dialog.*;
import com.solrino.zebra.util.KvStore;
import com.tencent.mmkv.MMKV;

import okhttp3.*;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.LocalDate;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestSupport {

    private final MMKV kv = KvStore.getMmkv();
    private MainActivity a;

    /**
     * Returns an ISO yyyy-MM-dd date string offset from today, so first-use dates can be placed
     * relative to now.
     */
    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    private void launch() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next started intent, fails unless it targets the given screen and returns it
     * for extra checks.
     */
    private Intent started(Class<?> screen) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Selecting by id triggers the same tab listener as a user tap; idling lets the fragment
     * transaction apply.
     */
    private void tab(int id) {
        ((BottomNavigationView) a.findViewById(R.id.bottom_nav)).setSelectedItemId(id);
        idle();
    }

    @Test
    public void updateCheckTabsLiveTipAndBack() {
        server.state().getAsJsonObject("version").addProperty("version_code", 2);
        launch();
        View tip = a.findViewById(R.id.live_layout);
        // Both the progress label and the live tip depend on asynchronous loads, so the test waits
        // for them together.
        waitFor(() -> text(R.id.tv_progress).equals("0/8") && tip.getVisibility() == VISIBLE);
        // The server's settings must end up in MMKV under these keys with the values checked here.
        assertEquals(30, kv.decodeInt("key_user_ocean_rate", 0));
        assertEquals(20, kv.decodeInt("key_user_kuaishou_rate", 0));
        assertEquals("0.9.0", kv.decodeString("key_review_version"));
        assertEquals(5, kv.decodeInt("key_live_coupon_time", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        tab(R.id.navigation_mine);
        assertEquals(GONE, tip.getVisibility());
        tab(R.id.navigation_home);
        tab(R.id.navigation_mine);
        List<Fragment> made = a.getSupportFragmentManager().getFragments();
        // Fragments are created once and only hidden or shown, so after switching back the list
        // must be the same instances with visibility swapped.
        assertTrue(made.get(0).isHidden() && !made.get(1).isHidden());
        tab(R.id.navigation_home);
        assertEquals(made, a.getSupportFragmentManager().getFragments());
        assertTrue(!made.get(0).isHidden() && made.get(1).isHidden());
        assertEquals(VISIBLE, tip.getVisibility());
        for (int id : new int[]{R.id.navigation_home, R.id.navigation_mine}) {
            View item = a.findViewById(id);
            // Long presses on the tab items must be consumed.
            assertTrue(shadowOf(item).getOnLongClickListener().onLongClick(item));
        }
        a.findViewById(R.id.iv_live_gif).performClick();
        started(LiveVideoActivity.class);
        a.findViewById(R.id.iv_close).performClick();
        assertEquals(GONE, tip.getVisibility());

        KeyEvent back = new KeyEvent(ACTION_DOWN, KEYCODE_BACK);
        // The first back press only toasts and keeps the activity; a second press right after must
        // finish it.
        a.onKeyDown(KEYCODE_BACK, back);
        idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onKeyDown(KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void serverSettingsHideTipShowUpdate() throws Exception {
        JsonObject version = server.state().getAsJsonObject("version");
        version.addProperty("live_coupon_wait", 0);
        version.addProperty("db_version", 240124);
        version.addProperty("is_on_open", true);
        // Holding the lock delays the server's answer until the tip is shown.
        synchronized (server.state()) {
            launch();
            tab(R.id.navigation_mine);
            tab(R.id.navigation_home);
        }
        // After the lock is released the delayed answer is processed; with these settings the tip
        // ends up hidden and no alert is shown.
        settle();
        assertEquals(GONE, a.findViewById(R.id.live_layout).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With version_code raised on top of the settings above, a fresh launch must show an alert
        // dialog.
        version.addProperty("version_code", 2);
        launch();
        settle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * Clears both coupon bookkeeping keys, places first use firstUse days ago, applies extra setup
     * and resets dialog tracking before launching, so the result reflects only this launch: the
     * VIP coupon dialog, or null when none was shown.
     */
    private Dialog coupon(int firstUse, Runnable setup) throws Exception {
        kv.removeValueForKey("key_mmkv_coupon_info_ondate");
        kv.removeValueForKey("key_mmkv_coupon_show_today");
        kv.encode("key_mmkv_first_time", day(-firstUse));
        setup.run();
        ShadowDialog.reset();
        launch();
        settle();
        return ShadowDialog.getLatestDialog() instanceof VipCouponDialog ? ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void couponPromptRules() throws Exception {
        // On day two the prompt needs the stored question count of 41; without it (616) no prompt
        // appears, while days one and three prompt with no count.
        Dialog d = coupon(2, () -> kv.encode("key_mmkv_question_count_1", 41));
        assertEquals("学车第2天专享：永久会员", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        d.findViewById(R.id.btn_buy).performClick();
        assertEquals("首页优惠券弹框页面", started(OpenVipActivity.class).getStringExtra("source"));
        // Repeating the same day-two setup after a shown prompt must not prompt again, even though
        // coupon() clears both coupon keys.
        assertNull(coupon(2, () -> kv.encode("key_mmkv_question_count_1", 41)));

        assertNull(coupon(2, () -> {}));
        assertNotNull(coupon(1, () -> {}));
        assertNotNull(coupon(3, () -> {}));
        // A future date in the coupon info key suppresses the prompt on day six, as does a
        // shown-today mark for today or the VIP flag.
        assertNull(coupon(6, () -> kv.encode("key_mmkv_coupon_info_ondate", "2099-01-01 00:00:00")));
        assertNull(coupon(1, () -> kv.encode("key_mmkv_coupon_show_today", day(0))));
        assertNull(coupon(1, () -> kv.encode("key_mmkv_is_vip", true)));
    }

    @Test
    public void loginTipForVipGuestsFourTimes() {
        kv.encode("key_mmkv_is_vip", true);
        var c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        // A VIP guest gets a dialog at launch whose login button opens the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login).performClick();
        started(LoginActivity.class);
        kv.encode("key_mmkv_token", "t");
        c.pause().resume();
        kv.encode("key_mmkv_is_temp_user", true);
        // Each resume of a VIP temporary user may show the login tip; after four resumes both the
        // stored counter and the shown LoginTipDialogs must equal 4.
        for (int i = 0; i < 4; i++) c.pause().resume();
        assertEquals(4, kv.decodeInt("key_user_login_tip_count", 0));
        assertEquals(4, ShadowDialog.getShownDialogs().stream().filter(LoginTipDialog.class::isInstance).count());
    }

    @Test
    public void busEventsReloadReLoginAndAnnounce() {
        server.state().getAsJsonObject("version").addProperty("db_version", 240124);
        JsonObject user = server.state().getAsJsonArray("users").get(0).getAsJsonObject();
        user.addProperty("is_vip", true);
        user.addProperty("vip_expire", "2099-01-01 00:00:00");
        launch();
        tab(R.id.navigation_mine);
        waitFor(() -> text(R.id.tv_progress).equals("0/5"));
        kv.encode("key_mmkv_subject_id", 4);
        // Logging in with subject 4 selected must reload the bank to 0/3 and fill the profile from
        // the server's first user, who was made VIP with an expiry.
        ApiRepository.getInstance().loginWechat("wx_code_seed");
        waitFor(() -> text(R.id.tv_progress).equals("0/3"));
        assertEquals("学员小周", text(R.id.tv_nickname));
        assertEquals("VIP会员 有效期至2099-01-01 00:00:00", text(R.id.tv_vip));
        kv.encode("key_mmkv_subject_id", 1);
        // Logout must reset the profile texts and avatar at once, and with subject 1 selected the
        // bank reloads to 0/5.
        AppUserHelper.logout();
        assertEquals("未登录，点击登录", text(R.id.tv_nickname));
        assertEquals("普通用户", text(R.id.tv_vip));
        assertEquals(R.mipmap.icon_head_default_g, shadowOf(((ImageView) a.findViewById(R.id.iv_avatar)).getDrawable()).getCreatedFromResId());
        waitFor(() -> text(R.id.tv_progress).equals("0/5"));
        EventBus.getDefault().post("app_re_login");
        started(LoginActivity.class);

        // A Vector because OkHttp calls onMessage on its own thread while the test reads the list
        // from the main thread.
        List<String> heard = new Vector<>();
        WebSocket ws = new OkHttpClient().newWebSocket(new Request.Builder().url(ApiUrls.wsHost).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                heard.add(text);
            }
        });
        ws.send("{\"action\":\"JOIN\",\"room_id\":1,\"payLoad\":{\"message\":{}}}");
        // Two frames are expected after joining room 1 before the purchase event is posted.
        waitFor(() -> heard.size() == 2);
        kv.encode("key_mmkv_is_vip", true);
        EventBus.getDefault().post("vip_pay_0");
        assertEquals("VIP会员", text(R.id.tv_vip));
        waitFor(() -> heard.toString().contains("leave"));
        // Splitting on the purchase phrase giving two parts means it appears exactly once in what
        // was heard, assuming it is not the last text.
        assertEquals(2, heard.toString().split("开通了会员").length);
    }
}
