/*
 * Binds skill videos to a title and a Glide-loaded cover. Taps are reported only through the
 * child-click listener, because ll_item_video is registered as a child-click view.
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
 * Video cover and title; a tap on the item is an item child click.
 */
public class VideoJqAdapter extends BaseQuickAdapter<SkillVideoVo, BaseViewHolder> {

    public VideoJqAdapter(List<SkillVideoVo> data) {
        super(R.layout.item_video_jq, data);
        addChildClickViewIds(R.id.ll_item_video);
    }

    @Override
    protected void convert(BaseViewHolder holder, SkillVideoVo item) {
        holder.setText(R.id.tv_title, item.getTitle());
        Glide.with(getContext()).load(item.getCover()).into((ImageView) holder.getView(R.id.iv_cover));
    }
}
