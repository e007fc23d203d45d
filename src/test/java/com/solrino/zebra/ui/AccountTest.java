/*
 * Drives login, account deletion and the skill-video list through real activities and a fragment
 * under Robolectric, checking toasts, started intents, dialogs, stored MMKV keys and the test
 * server's state. fakeWx swaps the IWXAPI for a dynamic proxy that records sendReq calls and
 * answers handleIntent with the shared resp, so each test scripts the login outcome. Before each
 * test the class registers itself on the default EventBus to collect posted string events. Helpers
 * open activities, tap views and press dialog buttons, and lay out the RecyclerView so its view
 * holders exist.
 */
package com.solrino.zebra.ui;

import static android.content.DialogInterface.*;
import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.zebra.*;
import com.solrino.zebra.api.ApiRepository;
import com.solrino.zebra.app.*;
import com.solrino.zebra.ui.activity.*;
import com.solrino.zebra.ui.dialog.CouponDialog;
import com.solrino.zebra.ui.fragment.SubjectVideoFragment;
import com.solrino.zebra.util.KvStore;
import com.solrino.zebra.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.*;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends TestSupport {
    private final MMKV kv = KvStore.getMmkv();
    /**
     * Requests captured by the fake sendReq, in call order.
     */
    private final List<Object> sent = new ArrayList<>();
    /**
     * String events received by onEvent; the deletion test removes app_logout after each round.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Returned by every fake handleIntent; tests set code and errCode before opening
     * WXEntryActivity.
     */
    private final SendAuth.Resp resp = new SendAuth.Resp();
    /**
     * Set by logoff(), so tests can check that deletion also finishes the account screen.
     */
    private Activity account;
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity host;
    private RecyclerView list;

    /**
     * Receives every String posted to the default bus while this test is registered.
     */
    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    private void fakeWx() throws Exception {
        // Any method returning boolean answers true and every other method returns null.
        setWxApi(Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, a) -> {
            if (m.getName().equals("sendReq")) sent.add(a[0]);
            // Delivers the prepared resp right away to the handler passed as the second argument.
            if (m.getName().equals("handleIntent")) ((IWXAPIEventHandler) a[1]).onResp(resp);
            return m.getReturnType() == boolean.class ? true : null;
        }));
    }

    private static <T extends Activity> T open(Class<T> cls) {
        return buildActivity(cls).setup().get();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Taps the first child of the title bar, requires the activity to finish, and returns the
     * title held in the second child.
     */
    private static CharSequence ret(Activity activity) {
        ViewGroup bar = activity.findViewById(R.id.title_bar);
        bar.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        return ((TextView) bar.getChildAt(1)).getText();
    }

    /**
     * Polls, because toasts can come from asynchronous callbacks.
     */
    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Takes the next started intent off the queue and checks its target class.
     */
    private static Intent next(Activity activity, Class<?> cls) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static CharSequence text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText();
    }

    @Test
    public void loginNeedsAgreementThenAsksWeChat() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        fakeWx();
        // With the agreement unchecked, the tap animates the agreement row, shows a toast and
        // sends nothing.
        tap(login, R.id.btn_login_wx);
        assertNotNull(login.findViewById(R.id.ll_agreement).getAnimation());
        toast("请先阅读并同意协议");
        assertTrue(sent.isEmpty());
        tap(login, R.id.cb_agree);
        tap(login, R.id.btn_login_wx);
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
        ((App) RuntimeEnvironment.getApplication()).initSdk();
        tap(login, R.id.btn_login_wx);
        toast("您还未安装微信客户端");
    }

    @Test
    public void weChatApprovalLogsIn() throws Exception {
        fakeWx();
        LoginActivity login = open(LoginActivity.class);
        resp.code = "wx_code_seed";
        // A rejected response comes first; the single token on the server shows that only the
        // errCode 0 response logged in.
        resp.errCode = -2;
        open(WXEntryActivity.class);
        resp.errCode = 0;
        open(WXEntryActivity.class);
        waitFor(login::isFinishing);
        assertTrue(token().startsWith("Bearer "));
        assertEquals("学员小周", kv.decodeString("key_mmkv_user_nickname"));
        assertEquals(1, server.state().getAsJsonObject("tokens").size());
    }

    @Test
    public void linksOpenAgreementsAndReturnCloses() {
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.tv_accord_login);
        Intent intent = next(login, WebViewBeforeActivity.class);
        // url and title are joined so both extras are checked in one assert.
        assertEquals(AppConfig.USER_AGREEMENT_URL + "用户服务协议", intent.getStringExtra("url") + intent.getStringExtra("title"));
        tap(login, R.id.tv_accord_privacy);
        intent = next(login, WebViewBeforeActivity.class);
        assertEquals(AppConfig.PRIVACY_POLICY_URL + "隐私政策", intent.getStringExtra("url") + intent.getStringExtra("title"));
        assertEquals("登录", ret(login));
    }

    @Test
    public void userRefreshReportsRegistrationOnce() {
        // Two rounds each finish the login and set the first-login flag, yet only one
        // GameReportHelper log is written across both.
        for (int i = 0; i < 2; i++) {
            LoginActivity login = open(LoginActivity.class);
            EventBus.getDefault().post("app_user_refresh");
            assertTrue(login.isFinishing());
            assertTrue(kv.decodeBool("key_mmkv_is_first_login"));
        }
        assertEquals(1, ShadowLog.getLogsForTag("GameReportHelper").size());
    }

    private LogoffActivity logoff(boolean vip) {
        // Logs in straight through the API with a code the server records, so deletion can be seen
        // as that code vanishing from server state.
        ApiRepository.getInstance().loginWechat("some-code");
        waitFor(() -> token() != null);
        // Set before the screens open; it decides whether deletion needs one confirmation or two.
        kv.encode("key_mmkv_is_vip", vip);
        account = open(AccountActivity.class);
        LogoffActivity logoff = open(LogoffActivity.class);
        tap(logoff, R.id.btn_logoff);
        return logoff;
    }

    private static AlertDialog press(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Lets the click's follow-up dialog or request run before the caller checks.
        idle();
        return dialog;
    }

    private String token() {
        return kv.decodeString("key_mmkv_token");
    }

    @Test
    public void deletionLogsOffAfterOneConfirmOrTwoForVips() {
        for (boolean vip : new boolean[]{false, true}) {
            LogoffActivity logoff = logoff(vip);
            assertTrue(server.state().toString().contains("some-code"));
            AlertDialog first = press(BUTTON_POSITIVE);
            // For a VIP the first confirm opens a new dialog; otherwise no new dialog appears.
            if (vip) assertNotSame(first, press(BUTTON_POSITIVE));
            else assertSame(first, ShadowDialog.getLatestDialog());
            waitFor(logoff::isFinishing);
            assertTrue(account.isFinishing());
            assertFalse(server.state().toString().contains("some-code"));
            assertNull(token());
            // remove both checks the event and clears it for the next round.
            assertTrue(events.remove("app_logout"));
        }
    }

    @Test
    public void cancelAtEitherStepClosesAndKeepsAccount() {
        LogoffActivity logoff = logoff(false);
        // Cancelling the first dialog closes the screen; the VIP round below cancels at the second
        // dialog.
        press(BUTTON_NEGATIVE);
        assertTrue(logoff.isFinishing());
        kv.encode("key_mmkv_is_vip", true);
        tap(logoff = open(LogoffActivity.class), R.id.btn_logoff);
        press(BUTTON_POSITIVE);
        press(BUTTON_NEGATIVE);
        assertTrue(logoff.isFinishing());
        // After both cancels, the account screen and the token remain.
        assertFalse(account.isFinishing());
        assertNotNull(token());
    }

    @Test
    public void failedDeletionShowsErrorAndKeepsSession() {
        LogoffActivity logoff = logoff(false);
        // A bad token makes the server refuse; stopping the server then gives the network toast.
        // Both failures keep the screen open and the token unchanged.
        kv.encode("key_mmkv_token", "Bearer invalid");
        press(BUTTON_POSITIVE);
        toast("登录已失效，请重新登录");
        server.stop();
        tap(logoff, R.id.btn_logoff);
        press(BUTTON_POSITIVE);
        toast("网络连接失败，请检查网络");
        assertFalse(logoff.isFinishing());
        assertEquals("Bearer invalid", token());
    }

    @Test
    public void mockExamRecordsOpenAndReturnCloses() {
        assertEquals("模考记录", ret(open(MokaoRecoreActivity.class)));
    }

    private void videos(int level) {
        // Hosts the fragment in a bare FragmentActivity; the controller is kept for recreate.
        controller = buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SubjectVideoFragment.newInstance(level)).commitNow();
        list = host.findViewById(R.id.rv_video);
        // The list loads asynchronously; three items are the header and two videos.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    private View item(int position) {
        // A fixed 1080 by 4000 measure and layout makes view holders exist for the positions asked
        // for.
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void play(int position) {
        item(position).findViewById(R.id.ll_item_video).performClick();
    }

    @Test
    public void eachLevelListsItsVideosUnderItsHeader() {
        String[] expected = {"科二考试项目 倒车入库 侧方停车", "科三考试项目 灯光模拟考试 变更车道"};
        int[] images = {R.mipmap.bg_video_head_k2, R.mipmap.bg_video_head_k3};
        // Runs level 3 first, then level 2, so the controller left for the recreate check is the
        // level 2 one.
        for (int i = 1; i >= 0; i--) {
            videos(i + 2);
            View head = item(0);
            assertEquals(expected[i], text(head, R.id.tv_head_title) + " " + text(item(1), R.id.tv_title) + " " + text(item(2), R.id.tv_title));
            ImageView image = head.findViewById(R.id.iv_head);
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        // Recreated by the framework, the fragment keeps its level.
        list = controller.recreate().get().findViewById(R.id.rv_video);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("科二考试项目", text(item(0), R.id.tv_head_title));
    }

    @Test
    public void freeVideosPlayAndVipVideosAreGated() {
        videos(2);
        // The free video plays; the gated one opens OpenVipActivity, shows a CouponDialog once a
        // VIP plan is stored, and plays once the user is VIP.
        play(1);
        assertTrue(next(host, SimplePlayer.class).getStringExtra("video").contains("倒车入库"));
        play(2);
        assertEquals("科二科三页面", next(host, OpenVipActivity.class).getStringExtra("source"));
        kv.encode("key_mmkv_vip_plan", "[{\"id\":3}]");
        play(2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CouponDialog);
        assertNull(shadowOf(host).getNextStartedActivity());
        kv.encode("key_mmkv_is_vip", true);
        play(2);
        assertTrue(next(host, SimplePlayer.class).getStringExtra("video").contains("侧方停车"));
    }

    @Test
    public void carTypeChangeReloadsAndFailureIsShown() {
        videos(2);
        kv.encode("key_mmkv_car_type", "truck");
        // Marks one skill entry as truck, so the reload after the car-type event lists two items.
        server.state().getAsJsonArray("skills").get(8).getAsJsonObject().addProperty("car_type", "truck");
        EventBus.getDefault().post("app_change_car_type");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        server.stop();
        EventBus.getDefault().post("app_change_car_type");
        toast("网络连接失败，请检查网络");
        // A failed reload keeps the list it had.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
