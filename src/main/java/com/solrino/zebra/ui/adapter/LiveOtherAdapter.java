/*
 * Binds live rooms to cover, title and a status label, with the open room marked. The host learns
 * of taps through the adapter's child-click listener on ll_live_item, registered in the
 * constructor.
 */
package com.solrino.zebra.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solrino.zebra.R;
import com.solrino.zebra.model.vo.SkillVideoVo;

import java.util.List;

/**
 * The live rooms; the one open now is marked, VIP rooms say so.
 */
public class LiveOtherAdapter extends BaseQuickAdapter<SkillVideoVo, BaseViewHolder> {

    /**
     * Fixed at construction, so marking a different room as current needs a new adapter.
     */
    private final int currentRoomId;

    public LiveOtherAdapter(List<SkillVideoVo> rooms, int currentRoomId) {
        super(R.layout.item_live_other, rooms);
        this.currentRoomId = currentRoomId;
        addChildClickViewIds(R.id.ll_live_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, SkillVideoVo item) {
        holder.setText(R.id.tv_title, item.getTitle());
        // The current room wins over the VIP check: the room being watched reads 观看中 even if it is
        // VIP, and other rooms read VIP or 免费.
        holder.setText(R.id.tv_status, item.getId() == currentRoomId ? "观看中" : item.isVip() ? "VIP" : "免费");
        Glide.with(getContext()).load(item.getCover()).into((ImageView) holder.getView(R.id.iv_cover));
    }
}
