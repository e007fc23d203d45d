/*
 * An activity with no screen, entered when WeChat answers a login request. onCreate hands the
 * intent to the app's WeChat API with this activity as the handler and finishes straight away.
 * onResp forwards the authorisation code of a successful SendAuth response to
 * ApiRepository.loginWechat.
 */
package com.solrino.zebra.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.solrino.zebra.api.ApiRepository;
import com.solrino.zebra.app.App;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Where WeChat returns after a login request: an approved login's code goes to the server.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getWxApi().handleIntent(getIntent(), this);
        finish();
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or denied logins and every other response type are dropped without any
        // feedback.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ApiRepository.getInstance().loginWechat(((SendAuth.Resp) resp).code);
        }
    }
}
