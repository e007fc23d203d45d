/*
 * Wraps the app's backend calls. Each method builds a URL from ApiUrls through buildUrl and runs
 * it asynchronously with HttpUtil. It unpacks the reply with AppUserHelper, then passes the data
 * to the caller's callback or writes it into the KvStore key-value store. The token under
 * key_mmkv_token is the main shared state: autoLogin, loginWechat and refreshToken write it, and
 * authHeaders reads it again for each request. checkUpdate can chain into syncQuestionDb, and
 * refreshToken chains into loadUserInfo.
 */
package com.solrino.zebra.api;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ang.bean.UpdateVo;
import com.ang.util.ArithUtil;
import com.ang.util.DateUtil;
import com.ang.util.DeviceUtil;
import com.ang.util.HttpUtil;
import com.ang.util.JsonUtil;
import com.ang.util.ToastUtil;
import com.ang.util.UpdateUtil;
import com.solrino.zebra.R;
import com.solrino.zebra.app.App;
import com.solrino.zebra.app.AppConfig;
import com.solrino.zebra.app.AppUserHelper;
import com.solrino.zebra.callback.ApiCallback;
import com.solrino.zebra.callback.CityCallback;
import com.solrino.zebra.callback.SuccessCallback;
import com.solrino.zebra.model.dto.CommonDto;
import com.solrino.zebra.model.vo.AddressResponse;
import com.solrino.zebra.model.vo.BankDbVo;
import com.solrino.zebra.model.vo.OceanVerifyVo;
import com.solrino.zebra.model.vo.TokenVo;
import com.solrino.zebra.model.vo.UserInfoVo;
import com.solrino.zebra.model.vo.UserVo;
import com.solrino.zebra.model.vo.VipOrderVo;
import com.solrino.zebra.util.KvStore;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;

import text.crypto.core.TextCrypto;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ApiRepository {

    /**
     * Lazy-holder singleton: the nested class is initialised, and INSTANCE built, only when
     * getInstance first touches it, and the JVM runs that class initialisation once even with
     * concurrent callers.
     */
    private static class SingletonHolder {
        private static final ApiRepository INSTANCE = new ApiRepository();
    }

    //版本对比后发现有更新时，同步题库
    public void syncQuestionDb(int currentDbVersion) {
        // Appends the locally stored question-bank version to the update path; for example, a
        // stored version of 5 gives questionUpdatePath followed by 5, and buildUrl then prefixes
        // the API host.
        String url = ApiUrls.questionUpdatePath+currentDbVersion;
        HttpUtil.getInstance().url(buildUrl(url)).headers(authHeaders()).get().execute(new HttpUtil.Callback() {
            // Failures are ignored, so the local bank keeps its old version until a later
            // checkUpdate sees the newer server version again.
            @Override
            public void onFailure(String err) {

            }

            @Override
            public void onSuccess(String response) {
                // Only a reply that parses into a BankDbVo is handed to AppUserHelper for storage;
                // a null parse leaves the stored bank untouched.
                BankDbVo bean = AppUserHelper.parseResponseData(response,BankDbVo.class);
                if (bean != null){
                    AppUserHelper.saveQuestionBank(bean);
                }
            }
        });
    }


    /**
     * Every caller shares this one instance, and with it the lazily created crypto field.
     */
    public static ApiRepository getInstance(){

        return SingletonHolder.INSTANCE;
    }


    /**
     * Resolves the device's city from the IP lookup URL and answers the callback once on either
     * outcome; isOpenLocation decides whether a found city is also saved as the current city.
     */
    public void loadCity(CityCallback callback,boolean isOpenLocation){
        TreeMap<String ,String> para = new TreeMap<>();
        // The TreeMap is empty, so no parameters are added beyond those already in the lookup URL.
        HttpUtil.getInstance().url(ApiUrls.ipLookupUrl).params(para).execute(new HttpUtil.Callback() {
            @Override
            public void onFailure(String err) {
                Logger.t("HttpRequest").e(err);
                // A network failure falls back to the nationwide name with city code "0", the same
                // pair used when parsing fails; this path sends no device report.
                callback.onCityLoaded("全国","0");
            }

            @Override
            public void onSuccess(String response) {
                Logger.t("HttpRequest").d(response);
                AddressResponse addressResponse = null;
                // A malformed body is swallowed here and leaves addressResponse null, which routes
                // to the fallback below.
                try {
                    addressResponse = JsonUtil.fromJson(response,AddressResponse.class);
                }catch (Exception e){

                }
                if (addressResponse != null && !TextUtils.isEmpty(addressResponse.getCity())){
                    // Strips the city, autonomous-prefecture and region suffixes, so only the
                    // short place name is passed on and stored.
                    String nowCity = addressResponse.getCity().replace("市","").replace("自治州","").replace("地区","");
                    callback.onCityLoaded(nowCity,addressResponse.getCityCode());
                    //挂载城市编号
                    if (isOpenLocation){
                        KvStore.getMmkv().encode("key_now_city",nowCity);
                        // An empty city code is stored as "0", matching the nationwide fallback
                        // code, so this branch never writes a blank id.
                        if (TextUtils.isEmpty(addressResponse.getCityCode())){
                            KvStore.getMmkv().encode("key_now_city_id","0");
                        }else {
                            KvStore.getMmkv().encode("key_now_city_id",addressResponse.getCityCode());
                        }
                    }
                }else {
                    callback.onCityLoaded("全国","0");
                }
                // The device is reported on every successful HTTP reply, with the looked-up IP
                // when the body parsed and with null otherwise.
                if (addressResponse!=null){
                    AppUserHelper.reportDevice(addressResponse.getIp());
                }else{
                    AppUserHelper.reportDevice(null);
                }
            }
        });
    }

    /**
     * 构建网络请求带token
     */
    public Map<String,String> authHeaders(){
        Map<String,String > header = new HashMap<>();
        // Removes any stored Bearer prefix before adding one, so a saved token of either form
        // yields exactly one prefix: "Bearer abc" and "abc" both become "Bearer abc". With no
        // token stored, the header is the prefix and a space only.
        String mmkvToken = KvStore.getMmkv().decodeString("key_mmkv_token","").replace("Bearer ","");
        header.put("Authorization","Bearer "+mmkvToken);
        return header;
    }


    /**
     * 加载技巧
     */
    public void loadSkills(int kemu, int pageNum, int pageSize, ApiCallback callback) {
        // Maps 2, 3 and 4 to their own subject keys; any other value, including 0 or 5, falls back
        // to kemu1.
        String kemuKey = (kemu==4)?"kemu4":(kemu==3)?"kemu3":(kemu==2)?"kemu2":"kemu1";
        String subject = JsonUtil.toJson(new CommonDto.SubjectAndCar(AppUserHelper.getCarTypeKey(),kemuKey));
        // Row offset for a 1-based page: pageNum 3 with pageSize 20 gives (3-1)*20 = 40, and
        // pageNum 1 gives 0.
        int skip = (int) ArithUtil.mul(ArithUtil.sub(pageNum,1.0),pageSize);
        // The where filter is the JSON of car type plus subject key; it is sent with skip, limit
        // and an order of sort descending, then id ascending.
        String url = buildUrl(ApiUrls.skillPath)+"?where="+subject+"&skip="+skip+"&limit="+pageSize+"&order=sort desc,id asc";
        // Unlike loadLives, loadCourses and loadTips, this request carries no auth headers.
        HttpUtil.getInstance().url(url).get().execute(new HttpUtil.Callback() {
            @Override
            public void onFailure(String err) {
                if (callback!=null){
                    callback.onFailure(err);
                }
            }

            @Override
            public void onSuccess(String response) {
                // An empty or unparsable payload reaches the caller as a failure with a no-data
                // message. Callers therefore handle network errors and empty pages on the same
                // failure path.
                String data = AppUserHelper.parseResponseString(response);
                if (!TextUtils.isEmpty(data)){
                    callback.onSuccess(data);
                }else {
                    callback.onFailure("暂无数据");
                }
            }
        });

    }

    /**
     * 加载视频课程
     */
    public void loadLives(int pageNum, int pageSize, ApiCallback callback) {
        // The subject comes from the user's stored selection rather than from a parameter, unlike
        // loadSkills and loadTips.
        String kemuKey = AppUserHelper.getSubjectKey();
        String carType = AppUserHelper.getCarTypeKey();
        String subject = JsonUtil.toJson(new CommonDto.SubjectAndCar(carType,kemuKey));
        int skip = (int) ArithUtil.mul(ArithUtil.sub(pageNum,1.0),pageSize);
        String url = buildUrl(ApiUrls.livePath)+"?where="+subject+"&skip="+skip+"&limit="+pageSize+"&order=sort desc,id asc";
        HttpUtil.getInstance().url(url).headers(authHeaders()).get().execute(new HttpUtil.Callback() {
            @Override
            public void onFailure(String err) {
                if (callback!=null){
                    callback.onFailure(err);
                }
            }

            @Override
            public void onSuccess(String response) {

                String data = AppUserHelper.parseResponseString(response);
                if (!TextUtils.isEmpty(data)){
                    callback.onSuccess(data);
                }else {
                    callback.onFailure("暂无数据");
                }
            }
        });
    }

    /**
     * 加载课程选项
     */
    public void loadCourses(ApiCallback callback) {
        String kemuKey = AppUserHelper.getSubjectKey();
        String carType = AppUserHelper.getCarTypeKey();
        String subject = JsonUtil.toJson(new CommonDto.SubjectAndCar(carType,kemuKey));
        // There is no skip or limit, so the whole matching course list comes back in one request.
        String url = buildUrl(ApiUrls.coursePath)+"?where="+subject+"&order=sort desc,id asc";
        HttpUtil.getInstance().url(url).headers(authHeaders()).get().execute(new HttpUtil.Callback() {
            @Override
            public void onFailure(String err) {
                if (callback!=null){
                    callback.onFailure(err);
                }
            }

            @Override
            public void onSuccess(String response) {
                String data = AppUserHelper.parseResponseString(response);
                if (!TextUtils.isEmpty(data)){
                    callback.onSuccess(data);
                }else {
                    callback.onFailure("暂无数据");
                }
            }
        });
    }

    /**
     * 检查更新
     */
    public void checkUpdate(Activity activity,boolean isForce, SuccessCallback callback){
        // The version reply also carries remote settings, so this one call drives the update
        // prompt, refreshes cached values and may start a question-bank sync.
        HttpUtil.getInstance().url(buildUrl(ApiUrls.versionPath)).get().execute(new HttpUtil.Callback() {
            @Override
            public void onFailure(String err) {
                ToastUtil.show(err);
            }

            @Override
            public void onSuccess(String response) {
                UpdateVo bean = AppUserHelper.parseResponseData(response,UpdateVo.class);
                if (bean != null){
                    // With isForce set, the prompt appears only when the server's is_on_open flag
                    // is true, with no message otherwise. Without it, a false return from
                    // showUpdate produces a toast saying the app is already current.
                    if (isForce){
                        if (bean.isIs_on_open()){
                            UpdateUtil.showUpdate(activity,bean,UpdateUtil.REQUEST_CODE_UPDATE);
                        }
                    }else {
                        if (!UpdateUtil.showUpdate( activity,bean,UpdateUtil.REQUEST_CODE_UPDATE)){
                            ToastUtil.show( "当前已经是最新版本");
                        }
                    }
                    // These settings are cached on every parsed reply, whether or not an update
                    // was shown.
                    KvStore.getMmkv().encode("key_user_ocean_rate",bean.getOcean_rate());
                    KvStore.getMmkv().encode("key_user_kuaishou_rate",bean.getKuaishou_rate());
                    KvStore.getMmkv().encode("key_review_version",bean.getReview_version());
                    KvStore.getMmkv().encode("key_live_coupon_time",bean.getLive_coupon_wait());
                    // Devices that have never synced fall back to
                    // AppUserHelper.DEFAULT_DB_VERSION.
                    int nowDbVersion = KvStore.getMmkv().decodeInt("key_user_now_db", AppUserHelper.DEFAULT_DB_VERSION);
                    Logger.t("HttpRequest").e("当前版本号："+nowDbVersion);
                    Logger.t("HttpRequest").e("当前线上版本号："+bean.getDb_version());
                    // Syncs only when the server version is strictly higher: stored 5 and remote 6
                    // calls syncQuestionDb(5), while equal versions do nothing.
                    if (bean.getDb_version() >nowDbVersion ){
                        syncQuestionDb(nowDbVersion);
                    }
                    // The caller is notified only after a parsed reply; network errors and
                    // unparsable bodies never reach it.
                    if (callback!=null)callback.onSuccess("");
                }
            }
        });
    }


    /**
     * Creates the TextCrypto helper with the application context on first use, reuses it on later
     * calls, and returns its conversion of content.
     */
    public String transform(String content){
        if (crypto == null){
            crypto = new TextCrypto(App.getContext());
        }
        return crypto.convert(content);
    }


    /**
     * 加载技巧贴士
     */
    public void loadTips(int kemu,int pageNum, int pageSize, ApiCallback callback) {
        // Same kemu-to-key mapping and paging as loadSkills.
        String kemuKey = (kemu==4)?"kemu4":(kemu==3)?"kemu3":(kemu==2)?"kemu2":"kemu1";
        String subject = JsonUtil.toJson(new CommonDto.SubjectAndCar(AppUserHelper.getCarTypeKey(),kemuKey));
        int skip = (int) ArithUtil.mul(ArithUtil.sub(pageNum,1.0),pageSize);
        // Tips are ordered by sort descending only, without the id tie-break that the skill, live
        // and course queries add.
        String url = buildUrl(ApiUrls.tipPath)+"?where="+subject+"&skip="+skip+"&limit="+pageSize+"&order=sort desc";
        HttpUtil.getInstance().url(url).headers(authHeaders()).get().execute(new HttpUtil.Callback() {
            @Override
            public void onFailure(String err) {
                if (callback!=null){
                    callback.onFailure(err);
                }
            }

            @Override
            public void onSuccess(String response) {

                String data = AppUserHelper.parseResponseString(response);
                if (!TextUtils.isEmpty(data)){
                    callback.onSuccess(data);
                }else {
                    callback.onFailure("暂无数据");
                }
            }
        });
    }
    /**
     * Used only by transform and stays null until its first call.
     */
    private TextCrypto crypto ;

    /**
     * Builds the same request as loadSkills, with no auth headers.
     */
    public void fetchSkillsPublic(int kemu,int pageNum, int pageSize, ApiCallback callback) {
        // Same mapping, paging, filter and ordering as loadSkills, so both build an identical URL
        // for the same arguments.
        String kemuKey = (kemu==4)?"kemu4":(kemu==3)?"kemu3":(kemu==2)?"kemu2":"kemu1";
        String subject = JsonUtil.toJson(new CommonDto.SubjectAndCar(AppUserHelper.getCarTypeKey(),kemuKey));
        int skip = (int) ArithUtil.mul(ArithUtil.sub(pageNum,1.0),pageSize);
        String url = buildUrl(ApiUrls.skillPath)+"?where="+subject+"&skip="+skip+"&limit="+pageSize+"&order=sort desc,id asc";
        HttpUtil.getInstance().url(url).get().execute(new HttpUtil.Callback() {
            @Override
            public void onFailure(String err) {
                if (callback!=null){
                    callback.onFailure(err);
                }
            }

            @Override
            public void onSuccess(String response) {
                String data = AppUserHelper.parseResponseString(response);
                if (!TextUtils.isEmpty(data)){
                    callback.onSuccess(data);
                }else {
                    callback.onFailure("暂无数据");
                }
            }
        });
    }


    /**
     * Joins by plain concatenation, so subPath must begin with a slash;
     * buildUrl(ApiUrls.versionPath) gives apiHost followed by /version.
     */
    public String buildUrl(String subPath){
        return ApiUrls.apiHost+subPath;
    }

    /**
     * 更新app管理用户
     */
    public void updateUserInfo() {
        // The body is built only from locally saved values; the city defaults to the nationwide
        // name when no location has been stored.
        CommonDto.UserInfo data = new CommonDto.UserInfo(KvStore.getMmkv().decodeString("key_mmkv_user_sex"),
                KvStore.getMmkv().decodeString("key_mmkv_user_nickname"), KvStore.getMmkv().decodeString("key_now_city","全国"));
        // Uses PUT on the same path that loadUserInfo reads with GET.
        HttpUtil.getInstance().url(buildUrl(ApiUrls.userProfileUpdatePath)).headers(authHeaders()).putJson(JsonUtil.toJson(data)).execute(new HttpUtil.Callback() {
            @Override
            public void onFailure(String err) {
                ToastUtil.show(err);
            }

            @Override
            public void onSuccess(String response) {
                if (AppUserHelper.checkResponseSuccess(response)){
                    // On server-confirmed success, String subscribers on the default EventBus
                    // receive app_user_refresh; a reply that fails the check is dropped without
                    // notice.
                    EventBus.getDefault().post("app_user_refresh");
                }
            }
        });

    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo(ApiCallback callback) {
        // Without a stored token, no request is made and the callback gets a failure with an empty
        // message.
        if (!TextUtils.isEmpty(KvStore.getMmkv().decodeString("key_mmkv_token",""))) {
            HttpUtil.getInstance().url(buildUrl(ApiUrls.userProfilePath)).headers(authHeaders()).get().execute(new HttpUtil.Callback() {
                @Override
                public void onFailure(String err) {
                    ToastUtil.show(err);
                    if (callback != null) {
                        callback.onFailure(err);
                    }
                }

                @Override
                public void onSuccess(String response) {
                    UserVo bean = AppUserHelper.parseResponseData(response, UserVo.class);
                    if (bean != null) {
                        // The profile is handed to AppUserHelper.saveUserInfo before the callback
                        // fires, so the save has already run when onSuccess is called.
                        AppUserHelper.saveUserInfo(bean);
                        if (callback != null) {
                            callback.onSuccess("");
                        }
                    } else {
                        ToastUtil.show("获取用户信息失败");
                        if (callback != null) {
                            callback.onFailure("获取用户信息失败");
                        }
                    }
                }
            });
            return;
        }
        if (callback != null) {
            callback.onFailure("");
        }
    }


    /**
     * 优惠劵
     */
    public void loadCoupon(SuccessCallback callback) {
        // Sent without auth headers; network failures are ignored and the callback is not called.
        HttpUtil.getInstance().url(buildUrl(ApiUrls.vipCouponPath)).get().execute(new HttpUtil.Callback() {
            @Override
            public void onFailure(String err) {

            }

            @Override
            public void onSuccess(String response) {
                String couponVoJson = AppUserHelper.parseResponseString(response);
                if (!TextUtils.isEmpty(couponVoJson)) {
                    // The payload is cached under key_mmkv_coupon_info and then passed on; the
                    // callback is called without a null check, so it must be non-null.
                    KvStore.getMmkv().encode("key_mmkv_coupon_info", couponVoJson);
                    callback.onSuccess(couponVoJson);
                }
            }
        });
    }

    /**
     * 会员套餐
     */
    public void loadVipPlans(ApiCallback callback) {
        HttpUtil.getInstance().url(buildUrl(ApiUrls.vipPlanPath)).get().execute(new HttpUtil.Callback() {
            @Override
            public void onFailure(String err) {
                ToastUtil.show(err);
                if (callback!=null){
                    callback.onFailure(err);
                }
            }

            @Override
            public void onSuccess(String response) {
                String data = AppUserHelper.parseResponseString(response);
                if (!TextUtils.isEmpty(data)){
                    // Only the full plan list is cached here; loadUpgradePlans below never writes
                    // this key.
                    KvStore.getMmkv().encode("key_mmkv_vip_plan",data);
                    if (callback!=null){
                        callback.onSuccess(data);
                    }
                }else {
                    if (callback!=null){
                        callback.onFailure("请求失败，请稍后重试！");
                    }
                }
            }
        });
    }

    /**
     * 升级套餐
     */
    public void loadUpgradePlans(ApiCallback callback) {
        // The where filter limits the plan list to plans flagged as upgrades.
        String url = buildUrl(ApiUrls.vipPlanPath) +"?"+"where="+"{\"is_upgrade\": true}";
        HttpUtil.getInstance().url(url).get().execute(new HttpUtil.Callback() {
            @Override
            public void onFailure(String err) {
                ToastUtil.show(err);
                if (callback!=null){
                    callback.onFailure(err);
                }
            }

            @Override
            public void onSuccess(String response) {
                String data = AppUserHelper.parseResponseString(response);
                if (!TextUtils.isEmpty(data)){
                    if (callback!=null){
                        callback.onSuccess(data);
                    }
                }else {
                    if (callback!=null){
                        callback.onFailure("请求失败，请稍后重试！");
                    }
                }
            }
        });
    }

    /**
     * 自动登陆 不存在用户 获取一个临时用户
     */
    public void autoLogin() {
        // Branches on whether a token is stored: with none, it requests a temporary device
        // account; otherwise it may refresh the existing token.
        String token = KvStore.getMmkv().decodeString("key_mmkv_token");
        if (TextUtils.isEmpty(token)) {
            // The Android id is read from the device once and then reused from storage, so every
            // later temporary login sends the same id.
            String androidId = KvStore.getMmkv().decodeString("key_mmkv_android_id");
            if (TextUtils.isEmpty(androidId)) {
                androidId = DeviceUtil.getAndroidId(App.getContext());
                KvStore.getMmkv().encode("key_mmkv_android_id", androidId);
            }

            // Device identity sent for the temporary account: id, brand, model, system version and
            // app version.
            CommonDto.LoginByDevice loginByDevice = new CommonDto.LoginByDevice(androidId, DeviceUtil.getBrand(), DeviceUtil.getModel(), DeviceUtil.getSystemVersion(), DeviceUtil.getAppVersion(App.getContext()));

            HttpUtil.getInstance().url(buildUrl(ApiUrls.tokenTempPath)).postJson(JsonUtil.toJson(loginByDevice)).execute(new HttpUtil.Callback() {
                @Override
                public void onFailure(String err) {
                    Logger.t("HttpRequest").e(err);
                }

                @Override
                public void onSuccess(String response) {
                    UserInfoVo bean = AppUserHelper.parseResponseData(response, UserInfoVo.class);
                    if (bean != null) {
                        // The token is saved even when the reply carries no user info, so later
                        // calls are authenticated either way.
                        KvStore.getMmkv().encode("key_mmkv_token", bean.getToken());
                        if (bean.getExtra() != null && bean.getExtra().getUser_info()  != null) {
                            AppUserHelper.saveUserInfo(bean.getExtra().getUser_info());
                        }
                    }
                }
            });
        }
        //存在时检查时间刷新token
        else {
            // When no login time was ever stored, the default is the current time, so the
            // difference is zero and no refresh happens.
            String mmkvLoginTime = KvStore.getMmkv().decodeString("key_mmkv_user_login_time", DateUtil.formatNow(DateUtil.DEFAULT_PATTERN));
            try {
                long differ = DateUtil.timeBetween(mmkvLoginTime, DateUtil.formatNow(DateUtil.DEFAULT_PATTERN));
                // Refreshes only when DateUtil.timeBetween reports more than 20 between the last
                // stamp and now. A stored stamp that cannot be parsed throws ParseException, which
                // skips the refresh.
                if (differ>20) {
                    refreshToken();
                }
            }catch (ParseException e){
            }
        }
    }

    /**
     * 微信登陆
     */
    public void loginWechat(String code) {
        CommonDto.LoginByWx userCredentials  = new CommonDto.LoginByWx(code);

        // Sends the current token, which may be the temporary one from autoLogin, together with
        // the WeChat authorisation code.
        HttpUtil.getInstance().url(buildUrl(ApiUrls.wechatLoginPath)).headers(authHeaders()).postJson(JsonUtil.toJson(userCredentials))
                .execute(new HttpUtil.Callback() {
                    @Override
                    public void onFailure(String err) {
                        ToastUtil.show(err);
                    }

                    @Override
                    public void onSuccess(String response) {
                        UserInfoVo bean = AppUserHelper.parseResponseData(response, UserInfoVo.class);
                        if (bean != null) {
                            // The returned token replaces the stored one even when user info is
                            // missing; in that case, only an error toast follows.
                            KvStore.getMmkv().encode("key_mmkv_token", bean.getToken());
                            if (bean.getExtra() != null && bean.getExtra().getUser_info() != null) {
                                AppUserHelper.saveUserInfo(bean.getExtra().getUser_info());
                                ToastUtil.show("登录成功");
                            } else {
                                ToastUtil.show("获取用户信息失败");
                            }
                        }
                    }
                });
    }

    /**
     * 登出
     */
    public void logout(SuccessCallback callback) {
        // AppUserHelper.logout and the callback run only after the server confirms; a failed check
        // leaves the local session as it was.
        HttpUtil.getInstance().url(buildUrl(ApiUrls.logoffPath)).headers(authHeaders()).postJson("").execute(new HttpUtil.Callback() {
            @Override
            public void onFailure(String err) {
                ToastUtil.show(err);
            }

            @Override
            public void onSuccess(String response) {
                if (AppUserHelper.checkResponseSuccess(response)) {
                    AppUserHelper.logout();
                    callback.onSuccess("");
                }
            }
        });
    }

    /**
     * 发送反馈
     */
    public void sendFeedback(String content) {
        CommonDto.FeedBack feedback = new CommonDto.FeedBack(content);
        // Fire-and-forget: network failures are ignored and the reply is only logged.
        HttpUtil.getInstance().url(buildUrl(ApiUrls.feedbackPath)).headers(authHeaders()).postJson(JsonUtil.toJson(feedback))
                .execute(new HttpUtil.Callback() {
                    @Override
                    public void onFailure(String err) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        Logger.t("HttpRequest").e(response);
                    }
                });
    }


    /**
     * 查询用户是否可以享受会员专属
     */
    public void verifyOcean(String userName, String phone, String identityCode, String bankCode) {
        // Sends the entered name, phone, identity code and bank code; the verify result is only
        // written to key_mmkv_is_ocean_sl, and no caller is notified.
        CommonDto.SLVerify data = new CommonDto.SLVerify(userName,phone,identityCode,bankCode);
        HttpUtil.getInstance().url(buildUrl(ApiUrls.oceanVerifyPath)).headers(authHeaders()).postJson(JsonUtil.toJson(data)).execute(new HttpUtil.Callback() {
            @Override
            public void onFailure(String err) {

            }

            @Override
            public void onSuccess(String response) {
                OceanVerifyVo bean = AppUserHelper.parseResponseData(response, OceanVerifyVo.class);
                if (bean != null) {
                    KvStore.getMmkv().encode("key_mmkv_is_ocean_sl", bean.getVerify());
                }

            }
        });
    }

    /**
     * 获取新token
     */
    public void refreshToken() {
        // Nothing happens without a stored token, so a token must already have been saved by a
        // login.
        if (TextUtils.isEmpty(KvStore.getMmkv().decodeString("key_mmkv_token",""))){return;}
        HttpUtil.getInstance().url(buildUrl(ApiUrls.tokenRefreshPath)).headers(authHeaders()).postJson("").execute(new HttpUtil.Callback() {
            @Override
            public void onFailure(String err) {
                // Even when the refresh fails, the profile is reloaded using the old token.
                loadUserInfo(null);
            }

            @Override
            public void onSuccess(String response) {
                TokenVo bean = AppUserHelper.parseResponseData(response, TokenVo.class);
                if (bean != null){
                    // The new token is stored before loadUserInfo runs, because authHeaders reads
                    // storage at request time. The login time is then stamped, so autoLogin
                    // measures the token's age from now.
                    KvStore.getMmkv().encode("key_mmkv_token",bean.getToken());
                    loadUserInfo(null);
                    KvStore.getMmkv().encode("key_mmkv_user_login_time",DateUtil.formatNow(DateUtil.DEFAULT_PATTERN));
                }
            }
        });
    }

    /**
     * 分享APP
     */
    public void shareApp(Activity activity){
        // Builds a web card for AppConfig.shareUrl with the launcher thumbnail, title and
        // description, and shares it directly to WeChat.
        UMWeb umWeb = new UMWeb(AppConfig.shareUrl);
        umWeb.setTitle("学车必用：学习科一科四技巧");
        umWeb.setThumb(  new UMImage(activity, R.mipmap.ic_launcher_thumb));
        umWeb.setDescription("一次过关，快速拿证！3000万学员都在用，3小时过理论。");
        new ShareAction(activity)
                .withMedia(umWeb)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .share();
    }

    /**
     * 创建支付订单
     */
    public void createPayOrder(int pay, int planId,int couponId, SuccessCallback callback){
        // pay 1 means Alipay and 2 means WeChat; any other value shows the WeChat message, but the
        // reply is then not acted on.
        ToastUtil.show((pay==1)?"正在打开支付宝支付，请稍后...":"正在打开微信支付，请稍后...");

        CommonDto.ToPay toPay = new CommonDto.ToPay(pay,planId,couponId);
        HttpUtil.getInstance().url(buildUrl(ApiUrls.vipOrderPath)).headers(authHeaders()).postJson(JsonUtil.toJson(toPay)).execute(new HttpUtil.Callback() {
            @Override
            public void onFailure(String err) {
                ToastUtil.show(err);

            }

            @Override
            public void onSuccess(String response) {
                VipOrderVo bean = AppUserHelper.parseResponseData(response, VipOrderVo.class);
                if (bean != null) {
                    // WeChat payment is launched here directly, while the Alipay order string goes
                    // back to the caller through the callback.
                    if (pay==2){
                        launchWechatPay(bean.getPayment().getWechat());
                    }else if (pay==1){
                        if (!TextUtils.isEmpty(bean.getPayment().getAlipay())){
                            callback.onSuccess(bean.getPayment().getAlipay());
                        }else {
                            ToastUtil.show("请求失败,请重新尝试！");
                        }
                    }
                }
            }
        });
    }

    /**
     * 拉起微信支付
     */
    public void launchWechatPay(VipOrderVo.PaymentBean.WechatBean data){
        // A missing WeChat payment block shows a long toast instead of sending a request.
        if (data != null){
            PayReq request = new PayReq();
            // Each field is copied unchanged from the server's reply, including the sign;
            // packageValue comes from getPackageX.
            request.appId = data.getAppid();
            request.partnerId = data.getPartnerid();
            request.prepayId= data.getPrepayid();
            request.nonceStr= data.getNoncestr();
            request.timeStamp= data.getTimestamp();
            request.packageValue = data.getPackageX();
            request.sign= data.getSign();
            // Hands the request to the app-wide WeChat API instance from App.getWxApi.
            App.getWxApi().sendReq(request);
        }else {
            Toast.makeText(App.getContext(),"请求失败,请重新尝试！",Toast.LENGTH_LONG).show();
        }
    }


}
