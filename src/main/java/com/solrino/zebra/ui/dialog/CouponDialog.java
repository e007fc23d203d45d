/*
 * Offers membership with a coupon read from MMKV under key_mmkv_coupon_info, the JSON that
 * ApiRepository.loadCoupon caches there. Buy dismisses, opens OpenVipActivity with the caller's
 * source, then hands that same source to the optional listener.
 */
package com.solrino.zebra.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.ang.util.JsonUtil;
import com.solrino.zebra.R;
import com.solrino.zebra.callback.SuccessCallback;
import com.solrino.zebra.model.vo.CouponVo;
import com.solrino.zebra.ui.activity.OpenVipActivity;
import com.solrino.zebra.util.KvStore;

/**
 * Offers the membership with the stored coupon; buying opens OpenVipActivity with the source and
 * tells the listener that source.
 */
public class CouponDialog extends Dialog {

    private SuccessCallback listener;

    public CouponDialog(Context context, String source) {
        super(context, R.style.dialog_tran);
        setContentView(R.layout.dialog_coupon);
        String couponJson = KvStore.getMmkv().decodeString("key_mmkv_coupon_info");
        // With no stored coupon, tv_coupon keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(couponJson)) {
            CouponVo coupon = JsonUtil.fromJson(couponJson, CouponVo.class);
            ((TextView) findViewById(R.id.tv_coupon)).setText("送你一张" + coupon.getAmount() + "元会员优惠券");
        }
        findViewById(R.id.btn_buy).setOnClickListener(v -> {
            dismiss();
            // OpenVipActivity is started before the listener is told, so the listener runs once
            // the screen has already been requested.
            OpenVipActivity.start(context, source);
            if (listener != null) {
                listener.onSuccess(source);
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
    }

    public void setListener(SuccessCallback listener) {
        this.listener = listener;
    }
}
