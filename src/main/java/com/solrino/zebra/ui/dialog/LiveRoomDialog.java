/*
 * Shows a bottom sheet listing live rooms in a three-column grid and moves the host activity to
 * the room the user taps. The constructor stores the rooms and the current room id. initView then
 * inflates the layout, wires the close button and builds the adapter. onCreate sizes the window to
 * the display width, with bottom gravity and an animation. A tap does one of three things: it
 * shows a toast for the current room, offers a coupon dialog to non-VIP users on a VIP room, or
 * starts LiveVideoActivity and finishes the current activity.
 */
package com.solrino.zebra.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ang.util.ToastUtil;
import com.solrino.zebra.R;
import com.solrino.zebra.app.AppUserHelper;
import com.solrino.zebra.model.vo.SkillVideoVo;
import com.solrino.zebra.ui.activity.LiveVideoActivity;
import com.solrino.zebra.ui.adapter.LiveOtherAdapter;

import java.util.List;

public class LiveRoomDialog extends Dialog {

    private Context context;
    private View contentView;
    private List<SkillVideoVo> rooms;
    private int currentRoomId;
    private RecyclerView roomList;
    private String source;
    private int entryPoint;

    /**
     * source is passed on to LiveVideoActivity.start, and entryPoint is appended to the coupon
     * dialog's label. context must be an Activity, because switching rooms casts it in order to
     * finish it.
     */
    public LiveRoomDialog(Context context, List<SkillVideoVo> rooms, int currentRoomId, String source, int entryPoint) {
        super(context, R.style.dialog_tran);
        this.rooms = rooms;
        this.currentRoomId = currentRoomId;
        this.source = source;
        this.entryPoint = entryPoint;
        initView(context);
    }

    @SuppressLint("NonConstantResourceId")
    private void initAdapter() {
        LiveOtherAdapter adapter = new LiveOtherAdapter(rooms, currentRoomId);
        roomList.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        roomList.setLayoutManager(layoutManager);
        /**
         * 直播间item点击
         */
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // Rooms are matched by id, so tapping the room already playing only shows a toast and
            // changes nothing.
            if (rooms.get(position).getId() != currentRoomId) {
                if (rooms.get(position).isVip()) {
                    /**
                     * 进入VIP房间，检测是否为VIP
                     */
                    dismiss();
                    // For a VIP room the dialog is dismissed before the VIP check, so it closes
                    // whether the user goes in or gets the coupon offer.
                    if (AppUserHelper.checkVip()) {
                        /**
                         * 已经是VIP用户直接进入
                         */
                        LiveVideoActivity.start(context, rooms.get(position), source, 0);
                        ((Activity) context).finish();
                    } else {
                        /**
                         * 不是VIP用户，弹出优惠券弹框
                         */
                        CouponDialog couponDialog = new CouponDialog(context, "直播间页面其他房间弹框" + entryPoint);
                        // The coupon dialog's listener does nothing, so its outcome does not lead
                        // into the room from here. With entryPoint 2, for example, the label is
                        // the page text followed by "2".
                        couponDialog.setListener(s -> {
                        });
                        couponDialog.show();
                    }
                } else {
                    /**
                     * 免费房间直接进入
                     */
                    LiveVideoActivity.start(context, rooms.get(position), source, 0);
                    // A free room starts the new activity and then dismisses and finishes the old
                    // one, so the new room replaces the current one instead of stacking on top of
                    // it.
                    dismiss();
                    ((Activity) context).finish();
                }
            } else {
                ToastUtil.show("当前正在直播");
            }
        });
    }

    /**
     * @param v 关闭
     */
    private void onCloseClick(View v) {
        dismiss();
    }

    private void initView(Context context) {
        this.context = context;
        // The view is inflated in the constructor, not in onCreate, so the list and adapter exist
        // as soon as the dialog object is built.
        contentView = View.inflate(context, R.layout.dialog_live_other, null);
        roomList = contentView.findViewById(R.id.rv_live);
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            onCloseClick(v);
        });
        setContentView(contentView);
        initAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width comes from the default display, so the sheet spans the screen. The height is
        // whatever the layout gives.
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialog_anim);
    }
}
