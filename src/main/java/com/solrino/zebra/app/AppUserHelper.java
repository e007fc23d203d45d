/*
 * Keeps the signed-in user's state and preferences in MMKV through KvStore and unwraps server
 * responses. parseSuccess is the single gate for the envelope: checkResponseSuccess,
 * parseResponseData and parseResponseString each call it and show a toast on failure. Changes to
 * user and question data are announced as EventBus string events such as app_user_refresh,
 * app_logout, app_re_login and app_questions_refresh. The chosen car type and subject build the
 * bank key from which practice ids derive.
 */
package com.solrino.zebra.app;

import android.content.Context;
import android.text.TextUtils;

import com.ang.util.DateUtil;
import com.ang.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrino.zebra.model.EnumPracticeType;
import com.solrino.zebra.model.vo.BankDbVo;
import com.solrino.zebra.model.vo.UserVo;
import com.solrino.zebra.room.AppDB;
import com.solrino.zebra.room.bean.QuestionVo;
import com.solrino.zebra.util.KvStore;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.util.List;

/**
 * The signed-in user, the chosen subject and car type, and the server's response envelope
 * {errcode, msg, data}, in which errcode 0 means success.
 */
public class AppUserHelper {

    /**
     * The version of the question bank the app ships with.
     */
    public static final int DEFAULT_DB_VERSION = 240124;
    /**
     * A login older than this many hours must be renewed.
     */
    private static final int LOGIN_EXPIRE_HOURS = 30 * 24;
    /**
     * logout clears exactly these keys; subject, car type, first-use day, device IP and bank
     * version outlive it.
     */
    private static final String[] USER_KEYS = {"key_mmkv_token", "key_mmkv_user_id", "key_mmkv_user_nickname",
            "key_mmkv_user_avatar", "key_mmkv_user_sex", "key_mmkv_is_vip", "key_mmkv_vip_expire",
            "key_mmkv_is_temp_user", "key_mmkv_user_login_time"};

    /**
     * The envelope when errcode is 0; otherwise its msg is shown and null returned.
     */
    private static JsonObject parseSuccess(String json) {
        // Any RuntimeException counts as unreadable: malformed JSON, a non-object, a missing
        // errcode (get returns null) or a null msg all end in the parse-failure toast.
        try {
            JsonObject envelope = JsonParser.parseString(json).getAsJsonObject();
            if (envelope.get("errcode").getAsInt() == 0) {
                return envelope;
            }
            ToastUtil.show(envelope.has("msg") ? envelope.get("msg").getAsString() : "请求失败");
        } catch (RuntimeException e) {
            ToastUtil.show("数据解析失败");
        }
        return null;
    }

    /**
     * Each call toasts on failure, so checking and then parsing the same failed response shows two
     * toasts.
     */
    public static boolean checkResponseSuccess(String json) {
        return parseSuccess(json) != null;
    }

    /**
     * data as the given class, or null on failure or when there is none.
     */
    public static <T> T parseResponseData(String json, Class<T> cls) {
        JsonObject envelope = parseSuccess(json);
        if (envelope == null || !envelope.has("data") || envelope.get("data").isJsonNull()) {
            return null;
        }
        // A fresh Gson per call; a data value of the wrong shape throws JsonSyntaxException out of
        // this method.
        return new Gson().fromJson(envelope.get("data"), cls);
    }

    /**
     * data as JSON text; "" on failure or when it is missing or null.
     */
    public static String parseResponseString(String json) {
        JsonObject envelope = parseSuccess(json);
        if (envelope == null || !envelope.has("data") || envelope.get("data").isJsonNull()) {
            return "";
        }
        // toString serializes the element, so a data that is the string abc comes back with its
        // quotes.
        return envelope.get("data").toString();
    }

    /**
     * The token is not written here, and isLoggedIn also needs key_mmkv_token set; the login time
     * is stamped now in DEFAULT_PATTERN, which checkLoginExpiry later parses.
     */
    public static void saveUserInfo(UserVo user) {
        KvStore.getMmkv().encode("key_mmkv_user_id", user.getId());
        KvStore.getMmkv().encode("key_mmkv_user_nickname", user.getNickname());
        KvStore.getMmkv().encode("key_mmkv_user_avatar", user.getAvatar());
        KvStore.getMmkv().encode("key_mmkv_user_sex", user.getSex());
        KvStore.getMmkv().encode("key_mmkv_is_vip", user.isIs_vip());
        KvStore.getMmkv().encode("key_mmkv_vip_expire", user.getVip_expire());
        KvStore.getMmkv().encode("key_mmkv_is_temp_user", user.isIs_temp());
        KvStore.getMmkv().encode("key_mmkv_user_login_time", DateUtil.formatNow(DateUtil.DEFAULT_PATTERN));
        // Posted after all writes so subscribers read the new values.
        EventBus.getDefault().post("app_user_refresh");
    }

    public static void logout() {
        for (String key : USER_KEYS) {
            KvStore.getMmkv().removeValueForKey(key);
        }
        EventBus.getDefault().post("app_logout");
    }

    /**
     * Signed in with an account of one's own, not a temporary one.
     */
    public static boolean isLoggedIn() {
        // A temporary user with a token makes this false while isTempUser is true.
        return !TextUtils.isEmpty(KvStore.getMmkv().decodeString("key_mmkv_token")) && !isTempUser();
    }

    public static boolean isTempUser() {
        // decodeBool defaults to false, so a user record without the flag counts as a real
        // account.
        return !TextUtils.isEmpty(KvStore.getMmkv().decodeString("key_mmkv_token"))
                && KvStore.getMmkv().decodeBool("key_mmkv_is_temp_user");
    }

    /**
     * A VIP whose membership has no end date or has not ended.
     */
    public static boolean checkVip() {
        String expire = KvStore.getMmkv().decodeString("key_mmkv_vip_expire");
        // An expiry that fails to parse gives millisUntil -1, so it counts as ended; an empty one
        // means no end.
        return KvStore.getMmkv().decodeBool("key_mmkv_is_vip") && (TextUtils.isEmpty(expire) || DateUtil.millisUntil(expire) > 0);
    }

    /**
     * Asks for a new login when the stored login is older than LOGIN_EXPIRE_HOURS.
     */
    public static void checkLoginExpiry() {
        String loginTime = KvStore.getMmkv().decodeString("key_mmkv_user_login_time");
        if (TextUtils.isEmpty(loginTime)) {
            return;
        }
        try {
            // Example: a login 721 hours ago gives 721 > 720 and posts app_re_login; exactly 720
            // hours does not. A stored time that fails to parse is ignored.
            if (DateUtil.timeBetween(loginTime, DateUtil.formatNow(DateUtil.DEFAULT_PATTERN)) > LOGIN_EXPIRE_HOURS) {
                EventBus.getDefault().post("app_re_login");
            }
        } catch (ParseException ignored) {
        }
    }

    /**
     * Records the day of first use once; the coupon rules count days from it.
     */
    public static void reportStayDays() {
        if (TextUtils.isEmpty(KvStore.getMmkv().decodeString("key_mmkv_first_time"))) {
            // Stored as yyyy-MM-dd text, matching DateUtil.daysBetween's pattern.
            KvStore.getMmkv().encode("key_mmkv_first_time", DateUtil.formatNow(DateUtil.DATE_PATTERN));
        }
    }

    /**
     * Keeps the device's public IP from the city lookup, empty when it is unknown.
     */
    public static void reportDevice(String ip) {
        KvStore.getMmkv().encode("key_mmkv_device_ip", ip == null ? "" : ip);
    }

    /**
     * 1 to 4 for 科目一 to 科目四.
     */
    public static int getSubjectId() {
        // Defaults to 1 when nothing is stored.
        return KvStore.getMmkv().decodeInt("key_mmkv_subject_id", 1);
    }

    public static String getSubjectKey() {
        // e.g. subject 2 gives kemu2.
        return "kemu" + getSubjectId();
    }

    public static String getCarTypeKey() {
        return KvStore.getMmkv().decodeString("key_mmkv_car_type", "car");
    }

    /**
     * The question banks of the chosen car type and subject, as the questions' version column
     * names them.
     */
    public static String[] getQuestionIds() {
        // e.g. the default car type with subject 1 gives the single key car_kemu1.
        return new String[]{getCarTypeKey() + "_" + getSubjectKey()};
    }

    /**
     * The id under which answers of one practice (type, plus its tag or chapter) are recorded.
     */
    public static int getPracticeId(EnumPracticeType type, String extra) {
        // The key string, e.g. car_kemu1_<type name>_<extra>, is hashed to an int; String.hashCode
        // is specified, so the same inputs give the same id on every launch.
        return (getQuestionIds()[0] + "_" + type.name() + "_" + extra).hashCode();
    }

    /**
     * Stores the bank's questions and its version, so the next update check does not sync it
     * again.
     */
    public static void saveQuestionBank(BankDbVo bank) {
        List<BankDbVo.QuestionListDTO> list = bank.getQuestion_list();
        if (list != null) {
            // Each DTO is converted to a row and all rows are inserted in one call.
            QuestionVo[] questions = new QuestionVo[list.size()];
            for (int i = 0; i < questions.length; i++) {
                questions[i] = new QuestionVo(list.get(i));
            }
            AppDB.getInstance().getAppDao().insertQuestions(questions);
        }
        // A null question_list still updates the version; latest_version must be integer text, or
        // parseInt throws after the questions were stored.
        KvStore.getMmkv().encode("key_user_now_db", Integer.parseInt(bank.getLatest_version()));
        EventBus.getDefault().post("app_questions_refresh");
    }

    public static void requestWeChatLogin(Context context) {
        // A null API means initSdk has not run; it gets the same not-installed toast.
        if (App.getWxApi() == null || !App.getWxApi().isWXAppInstalled()) {
            ToastUtil.show("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // state carries the package name, which WeChat returns with the auth response.
        req.state = context.getPackageName();
        App.getWxApi().sendReq(req);
    }
}
