/*
 * Opens the membership screen and fills its text area with the plans loaded from the server, one
 * line each. The list arrives as a JSON string in the callback and is parsed into VipPlanVo
 * objects. On failure the error message takes the text area instead.
 */
package com.solrino.zebra.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.ang.util.JsonUtil;
import com.solrino.zebra.api.ApiRepository;
import com.solrino.zebra.callback.ApiCallback;
import com.solrino.zebra.model.vo.VipPlanVo;

/**
 * The membership plans; source is the page that sent the user here.
 */
public class OpenVipActivity extends SimpleActivity {

    public static void start(Context context, String source) {
        context.startActivity(new Intent(context, OpenVipActivity.class).putExtra("source", source));
    }

    @Override
    protected String getScreenTitle() {
        return "开通会员";
    }

    @Override
    protected void initData() {
        // The callback writes to binding, which createBinding set before this runs.
        ApiRepository.getInstance().loadVipPlans(new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                StringBuilder plans = new StringBuilder();
                for (VipPlanVo plan : JsonUtil.toList(data, VipPlanVo.class)) {
                    // Each plan adds one line; a plan titled X priced 68 adds "X  ¥68.0" and a
                    // newline, since a double prints with a decimal part.
                    plans.append(plan.getTitle()).append("  ¥").append(plan.getPrice()).append('\n');
                }
                binding.tvContent.setText(plans);
            }

            @Override
            public void onFailure(String errorMessage) {
                // Replaces the whole text with the message; no plans are shown after a failure.
                binding.tvContent.setText(errorMessage);
            }
        });
    }
}
