/*
 * An activity with no screen, entered when WeChat answers a payment. It dispatches the intent to
 * itself through the app's WeChat API, finishes, and posts each pay response's error code on the
 * default EventBus as a String event.
 */
package com.solrino.zebra.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.solrino.zebra.app.App;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * Where WeChat returns after a payment: its result code goes on the bus as "vip_pay_<code>",
 * 0 being paid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getWxApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses that are not pay commands are ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Subscribers must match the whole string: a successful payment posts exactly
            // "vip_pay_0".
            EventBus.getDefault().post("vip_pay_" + resp.errCode);
        }
    }
}
