/*
 * Application entry: onCreate stores the instance and initializes MMKV, ToastUtil and the logger
 * before any screen runs, while the WeChat API is created later by initSdk.
 */
package com.solrino.zebra.app;

import android.app.Application;
import android.content.Context;

import com.ang.util.ToastUtil;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

public class App extends Application {

    private static App instance;
    private static IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must run before any MMKV read, such as those AppUserHelper makes through KvStore.
        MMKV.initialize(this);
        ToastUtil.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Null until initSdk has run.
     */
    public static IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * Starts the SDKs that may only run after the user agreed to the terms.
     */
    public void initSdk() {
        // true asks the SDK to check the app signature; registerApp then registers WX_APP_ID with
        // WeChat.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID, true);
        wxApi.registerApp(AppConfig.WX_APP_ID);
    }
}
