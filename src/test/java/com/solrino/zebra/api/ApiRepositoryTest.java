/*
 * Tests ApiRepository against the LocalServer replacement. Each test starts a call with a Res
 * callback, waits for it, then checks the callback's result, MMKV values, toasts, EventBus events
 * and the server's state JSON. Server lists are read as deep copies under the state lock, and
 * requests counts the HTTP requests that actually reached the server. Tests that change ApiUrls or
 * WeChat wiring restore them or rely on TestSupport's cleanup.
 */
package com.solrino.zebra.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.ang.util.DateUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrino.zebra.TestSupport;
import com.solrino.zebra.app.App;
import com.solrino.zebra.app.AppConfig;
import com.solrino.zebra.app.AppUserHelper;
import com.solrino.zebra.callback.ApiCallback;
import com.solrino.zebra.callback.CityCallback;
import com.solrino.zebra.callback.SuccessCallback;
import com.solrino.zebra.room.AppDB;
import com.solrino.zebra.server.LocalServer;
import com.solrino.zebra.ui.activity.ErrColActivity;
import com.solrino.zebra.util.KvStore;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ApiRepositoryTest extends TestSupport {

    /**
     * The singleton itself is shared across tests; only the store, the database, the bus and the
     * server are fresh.
     */
    private final ApiRepository repo = ApiRepository.getInstance();

    /**
     * Checks that a device with no login gets a temporary user, that a login 19 hours old is kept,
     * and that one 21 hours old is renewed with a new token.
     */
    @Test
    public void autoLoginMakesATempUserAndRenewsAnOldLogin() throws Exception {
        // a device has an ANDROID_ID; Robolectric's has none
        Settings.Secure.putString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        repo.autoLogin();
        waitFor(() -> str("key_mmkv_user_nickname") != null);
        String first = str("key_mmkv_token");
        assertTrue(first.startsWith("Bearer ") && AppUserHelper.isTempUser());
        assertEquals("游客2", str("key_mmkv_user_nickname"));
        // Index 1 is the newly created user, so the seeded server data already holds one user at
        // index 0.
        assertEquals("9774d56d682e549c", list("users").get(1).getAsJsonObject().get("android_id").getAsString());
        assertEquals(0, DateUtil.timeBetween(str("key_mmkv_user_login_time"), hoursAgo(0)));

        // At 19 hours no new login request goes out: autoLogin's first call and loadCoupon
        // together make exactly the 2 requests counted.
        kv().encode("key_mmkv_user_login_time", hoursAgo(19));
        repo.autoLogin();
        call(repo::loadCoupon);
        assertEquals(2, requests());
        kv().removeValueForKey("key_mmkv_user_nickname");
        // At 21 hours the login is redone, so the renewal limit lies between 19 and 21 hours; the
        // nickname is removed first so the wait can see it come back.
        kv().encode("key_mmkv_user_login_time", hoursAgo(21));
        repo.autoLogin();
        waitFor(() -> "游客2".equals(str("key_mmkv_user_nickname")));
        assertNotEquals(first, str("key_mmkv_token"));
        assertEquals(0, DateUtil.timeBetween(str("key_mmkv_user_login_time"), hoursAgo(0)));
    }

    @Test
    public void profileIsReadAndUpdatedAndNeedsAToken() throws Exception {
        // With no token, loadUserInfo fails with an empty message.
        assertEquals("", call(repo::loadUserInfo).err);
        repo.refreshToken();
        // token() seeds t1 on the server and stores it, because refreshToken alone does not make
        // the next call succeed.
        token();
        assertEquals("", call(repo::loadUserInfo).ok);
        // Only one request reached the server across the failed load, refreshToken and the
        // successful load.
        assertEquals(1, requests());
        assertEquals("学员小周", str("key_mmkv_user_nickname"));

        Sub sub = new Sub();
        EventBus.getDefault().register(sub);
        kv().encode("key_mmkv_user_nickname", "周周");
        kv().encode("key_now_city", "宁波");
        // updateUserInfo sends the stored nickname and city, and posts app_user_refresh when it is
        // done.
        repo.updateUserInfo();
        waitFor(() -> sub.events.contains("app_user_refresh"));
        JsonObject user = list("users").get(0).getAsJsonObject();
        assertEquals("周周 宁波", user.get("nickname").getAsString() + " " + user.get("city").getAsString());
    }

    @Test
    public void wechatLoginThenLogoutUnlessTheRequestFails() throws Exception {
        // The code is one the seeded server accepts, and it logs in the seeded user 学员小周.
        repo.loginWechat("wx_code_seed");
        waitFor(() -> "登录成功".equals(toast()));
        assertEquals("学员小周", str("key_mmkv_user_nickname"));
        assertTrue(AppUserHelper.isLoggedIn());

        String host = ApiUrls.apiHost;
        // A port that was bound and then released, so the connection is refused.
        ApiUrls.apiHost = closedHost();
        Res failed = new Res();
        repo.logout(failed);
        waitFor(() -> "网络连接失败，请检查网络".equals(toast()));
        // A failed logout never calls its callback and keeps the user logged in.
        assertFalse(failed.done());
        assertTrue(AppUserHelper.isLoggedIn());
        ApiUrls.apiHost = host;

        Sub sub = new Sub();
        EventBus.getDefault().register(sub);
        assertEquals("", call(repo::logout).ok);
        // A successful logout posts app_logout and nothing else, removes the token and deletes the
        // user on the server.
        assertEquals(List.of("app_logout"), sub.events);
        assertNull(str("key_mmkv_token"));
        assertEquals(0, list("users").size());
    }

    @Test
    public void checkUpdateSavesSettingsSyncsBankAndGatesTheDialog() throws Exception {
        // Any running activity is enough as the host for the update dialog.
        Activity a = Robolectric.buildActivity(ErrColActivity.class).setup().get();
        assertEquals("", call(r -> repo.checkUpdate(a, true, r)).ok);
        // The question bank arrives after the callback, so the test waits for the stored bank
        // version.
        waitFor(() -> kv().decodeInt("key_user_now_db") == 240301);
        assertNotNull(AppDB.getInstance().getAppDao().queryQuestionById(1001));
        assertEquals("30 20 0.9.0 5", kv().decodeInt("key_user_ocean_rate") + " " + kv().decodeInt("key_user_kuaishou_rate") + " "
                + str("key_review_version") + " " + kv().decodeInt("key_live_coupon_time"));

        // A manual check (false) with nothing newer toasts that the app is up to date.
        call(r -> repo.checkUpdate(a, false, r));
        assertEquals("当前已经是最新版本", toast());
        JsonObject v = server.state().getAsJsonObject("version");
        v.addProperty("is_on_open", true);
        // is_on_open alone, without a newer version_code, shows no dialog; nor does a newer
        // version_code while is_on_open is false.
        call(r -> repo.checkUpdate(a, true, r));
        v.addProperty("is_on_open", false);
        v.addProperty("version_code", 2);
        call(r -> repo.checkUpdate(a, true, r));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        v.addProperty("is_on_open", true);
        v.addProperty("version_name", "1.1.0");
        // The dialog appears only when both are set, and its title carries version_name.
        call(r -> repo.checkUpdate(a, true, r));
        assertEquals("发现新版本 1.1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Six server requests in all for the five checks and the bank sync.
        assertEquals(6, requests());
    }

    @Test
    public void loadCityStripsSuffixStoresWhenAskedElseWholeCountry() throws Exception {
        // The server's IP lookup table keyed by the test's loopback address.
        JsonObject ip = server.state().getAsJsonObject("ip_table").getAsJsonObject("127.0.0.1");
        assertEquals("杭州,330100", call(r -> repo.loadCity(r, false)).ok);
        ip.addProperty("city", "");
        // An empty city gives 全国 with code 0 and stores no city, even when asked to store it; the
        // device IP is stored anyway.
        assertEquals("全国,0", call(r -> repo.loadCity(r, true)).ok);
        assertNull(str("key_now_city"));
        assertEquals("127.0.0.1", str("key_mmkv_device_ip"));
        ip.addProperty("city", "大兴安岭地区");
        // The 地区 and 自治州 suffixes are stripped from the city name.
        assertEquals("大兴安岭,330100", call(r -> repo.loadCity(r, true)).ok);
        assertEquals("330100", str("key_now_city_id"));
        ip.addProperty("city", "延边朝鲜族自治州");
        ip.addProperty("cityCode", "");
        // An empty city code reaches the callback as empty but is stored as 0.
        assertEquals("延边朝鲜族,", call(r -> repo.loadCity(r, true)).ok);
        assertEquals("延边朝鲜族 0", str("key_now_city") + " " + str("key_now_city_id"));
        // An unreachable lookup service also falls back to 全国,0.
        ApiUrls.ipLookupUrl = closedHost() + "/ipJson.jsp?json=true";
        assertEquals("全国,0", call(r -> repo.loadCity(r, true)).ok);
    }

    @Test
    public void contentListsFollowKemuAndPaging() {
        // fetchSkillsPublic with 0 returns the same page as loadSkills with 1 here.
        assertEquals("[3, 4]", ids(call(r -> repo.loadSkills(1, 2, 2, r)).ok));
        assertEquals("[3, 4]", ids(call(r -> repo.fetchSkillsPublic(0, 2, 2, r)).ok));
        assertEquals("[9]", ids(call(r -> repo.loadSkills(2, 1, 1, r)).ok));
        assertEquals("[12]", ids(call(r -> repo.fetchSkillsPublic(3, 2, 1, r)).ok));
        assertEquals("[7, 8]", ids(call(r -> repo.loadSkills(4, 1, 10, r)).ok));
        assertEquals("[2]", ids(call(r -> repo.loadTips(1, 2, 1, r)).ok));
        assertEquals("[1, 2]", ids(call(r -> repo.loadLives(1, 2, r)).ok));
        assertEquals("[]", ids(call(repo::loadCourses).ok));
        // Lives and courses follow the stored key_mmkv_subject_id: with the default value courses
        // are empty, and with subject 4 each list changes.
        kv().encode("key_mmkv_subject_id", 4);
        assertEquals("[4]", ids(call(r -> repo.loadLives(1, 10, r)).ok));
        assertEquals("[1]", ids(call(repo::loadCourses).ok));
    }

    @Test
    public void emptyDataAndFailedRequestsAreFailures() {
        // Removing the server's list makes the call fail with 暂无数据 and shows a server-error toast.
        server.state().remove("skills");
        assertEquals("暂无数据", call(r -> repo.loadSkills(1, 1, 2, r)).err);
        assertEquals("服务器内部错误", toast());
        // A failed plan load caches nothing.
        server.state().remove("plans");
        assertEquals("请求失败，请稍后重试！", call(repo::loadVipPlans).err);
        assertNull(str("key_mmkv_vip_plan"));
        // With the server stopped, the network-failure message is returned.
        server.stop();
        assertEquals("网络连接失败，请检查网络", call(r -> repo.loadLives(1, 2, r)).err);
    }

    @Test
    public void couponAndPlansAreLoadedAndCached() {
        // The coupon JSON is cached verbatim under the key the coupon dialogs read.
        String coupon = call(repo::loadCoupon).ok;
        assertEquals(7, JsonParser.parseString(coupon).getAsJsonObject().get("id").getAsInt());
        assertEquals(coupon, str("key_mmkv_coupon_info"));
        assertEquals("[1, 2, 3, 4]", ids(call(repo::loadVipPlans).ok));
        // Upgrade plans are returned without replacing the cached full plan list.
        assertEquals("[4]", ids(call(repo::loadUpgradePlans).ok));
        assertEquals("[1, 2, 3, 4]", ids(str("key_mmkv_vip_plan")));
    }

    @Test
    public void payOrdersReachAlipayCallbackAndWechatSdk() throws Exception {
        token();
        // The Alipay order string carries the server's order id and an amount of 78.00.
        String alipay = call(r -> repo.createPayOrder(1, 3, 7, r)).ok;
        JsonObject order = list("orders").get(0).getAsJsonObject();
        assertTrue(alipay.contains("&out_trade_no=" + order.get("id").getAsString() + "&total_amount=78.00&"));

        List<Object> sent = new ArrayList<>();
        // A dynamic-proxy IWXAPI that records every sendReq argument.
        IWXAPI api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, args) -> {
            if (m.getName().equals("sendReq")) sent.add(args[0]);
            Class<?> t = m.getReturnType();
            // A zero-length-one primitive array yields the type's default value, such as false or
            // 0; reference and void returns give null.
            return t.isPrimitive() && t != void.class ? Array.get(Array.newInstance(t, 1), 0) : null;
        });
        setWxApi(api);
        // The WeChat branch runs with a null callback and reaches the stub's sendReq.
        repo.createPayOrder(2, 1, 0, null);
        waitFor(() -> !sent.isEmpty());
        PayReq req = (PayReq) sent.get(0);
        assertEquals("wx_prepay_" + list("orders").get(1).getAsJsonObject().get("id").getAsString(), req.prepayId);
        assertEquals(AppConfig.WX_APP_ID + " 1600000001 Sign=WXPay", req.appId + " " + req.partnerId + " " + req.packageValue);
        // Only the sign's 64-character length is checked, not its value.
        assertEquals(64, req.sign.length());
        assertEquals("正在打开微信支付，请稍后...", toast());
    }

    @Test
    public void feedbackIsStoredAndOceanVerifyKept() {
        token();
        repo.sendFeedback("第3题答案有误");
        // The wait requires both effects, since the two calls finish in no fixed order.
        repo.verifyOcean("张三", "13800000001", "330106199001011234", "6222020000000001");
        waitFor(() -> kv().decodeInt("key_mmkv_is_ocean_sl") == 1 && list("feedback").size() == 1);
        assertEquals("第3题答案有误", list("feedback").get(0).getAsJsonObject().get("content").getAsString());
        // The same details with a different phone number reset the stored flag to 0.
        repo.verifyOcean("张三", "13800000002", "330106199001011234", "6222020000000001");
        waitFor(() -> kv().decodeInt("key_mmkv_is_ocean_sl") == 0);
    }

    @Test
    public void shareAppOpensChooserAndTransformKeepsText() {
        Activity a = Robolectric.buildActivity(ErrColActivity.class).setup().get();
        // shareApp wraps a send intent in a chooser; the text's first line and its trailing
        // shareUrl are checked.
        repo.shareApp(a);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("学车必用：学习科一科四技巧\n") && text.endsWith("\n" + AppConfig.shareUrl));
        // This input comes back unchanged from transform.
        assertEquals("科目一 ABC", repo.transform("科目一 ABC"));
    }

    public static class Sub {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            events.add(event);
        }
    }

    /**
     * One object can serve as any of the three callback types; a city result is stored as
     * "city,code" in ok.
     */
    private static class Res implements ApiCallback, SuccessCallback, CityCallback {
        String ok, err;

        public void onSuccess(String data) { ok = data; }

        public void onFailure(String e) { err = e; }

        public void onCityLoaded(String city, String code) { ok = city + "," + code; }

        boolean done() { return ok != null || err != null; }
    }

    /**
     * Blocks through waitFor until either field is set, so a callback that is never called fails
     * after 10 s.
     */
    private static Res call(Consumer<Res> job) {
        Res r = new Res();
        job.accept(r);
        waitFor(r::done);
        return r;
    }

    private static String ids(String json) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) ids.add(e.getAsJsonObject().get("id").getAsInt());
        return ids.toString();
    }

    private static String str(String key) {
        return kv().decodeString(key);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static MMKV kv() {
        return KvStore.getMmkv();
    }

    private static String hoursAgo(int h) {
        return DateUtil.format(System.currentTimeMillis() - h * 3600_000L, DateUtil.DEFAULT_PATTERN);
    }

    /**
     * Closing the socket frees the port, so nothing listens at the returned address.
     */
    private static String closedHost() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    /**
     * The state object is locked while the token is added, as in list(), so the server never sees
     * it half-changed.
     */
    private void token() {
        synchronized (server.state()) {
            server.state().getAsJsonObject("tokens").addProperty("t1", 1);
        }
        kv().encode("key_mmkv_token", "Bearer t1");
    }

    /**
     * The deep copy lets assertions run after the lock is released, whatever the server does next.
     */
    private JsonArray list(String key) {
        synchronized (server.state()) {
            return server.state().getAsJsonArray(key).deepCopy();
        }
    }

    /**
     * Reads the private MockWebServer inside LocalServer to get its request count.
     */
    private int requests() throws ReflectiveOperationException {
        Field f = LocalServer.class.getDeclaredField("server");
        f.setAccessible(true);
        return ((MockWebServer) f.get(server)).getRequestCount();
    }
}
