/*
 * Shows a plan's price after the coupon cached under key_mmkv_coupon_info, and as a side effect
 * writes two MMKV entries each time it is built. The key_mmkv_coupon_show_today entry is always
 * written; the coupon's expiry time is written only when a coupon is stored. The buy button
 * reports ACTION_BUY to the optional listener after dismissing; close reports nothing.
 */
package com.solrino.zebra.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.ang.util.ArithUtil;
import com.ang.util.DateUtil;
import com.ang.util.JsonUtil;
import com.solrino.zebra.R;
import com.solrino.zebra.model.vo.CouponVo;
import com.solrino.zebra.model.vo.VipPlanVo;
import com.solrino.zebra.util.KvStore;

import java.util.concurrent.TimeUnit;

/**
 * The plan's price with the stored coupon. Showing it records today as the day it was shown and
 * when the coupon runs out; the buy button reports action 2.
 */
public class VipCouponDialog extends Dialog {

    /**
     * The only action value this dialog ever sends.
     */
    public static final int ACTION_BUY = 2;

    private OnActionListener listener;

    public interface OnActionListener {
        void onAction(int type);
    }

    /**
     * days is used only in the title text, as in 学车第3天专享 for 3.
     */
    public VipCouponDialog(Context context, VipPlanVo plan, int days) {
        super(context, R.style.dialog_tran);
        setContentView(R.layout.dialog_vip_coupon);
        double price = plan.getPrice();
        String couponJson = KvStore.getMmkv().decodeString("key_mmkv_coupon_info");
        if (!TextUtils.isEmpty(couponJson)) {
            CouponVo coupon = JsonUtil.fromJson(couponJson, CouponVo.class);
            // The price is floored at zero: a 98 plan with a 20 coupon shows 78.0, and a 10 plan
            // with a 20 coupon shows 0.0, because the double result is printed with its decimal
            // part.
            price = Math.max(0, ArithUtil.sub(price, coupon.getAmount()));
            ((TextView) findViewById(R.id.tv_coupon)).setText("优惠券 -" + coupon.getAmount() + "元");
            // The expiry is counted from now, so building the dialog again pushes the stored time
            // later; for example, expHours 24 gives now plus 86,400,000 ms.
            long expire = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(coupon.getExpHours());
            KvStore.getMmkv().encode("key_mmkv_coupon_info_ondate", DateUtil.format(expire, DateUtil.DEFAULT_PATTERN));
        }
        ((TextView) findViewById(R.id.tv_title)).setText("学车第" + days + "天专享：" + plan.getTitle());
        ((TextView) findViewById(R.id.tv_price)).setText("券后价 ¥" + price);
        // Written whether or not a coupon exists, and in the short date pattern rather than the
        // full pattern used for the expiry above.
        KvStore.getMmkv().encode("key_mmkv_coupon_show_today", DateUtil.formatNow(DateUtil.DATE_PATTERN));
        findViewById(R.id.btn_buy).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onAction(ACTION_BUY);
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }
}
