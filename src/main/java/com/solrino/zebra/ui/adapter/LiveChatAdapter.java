/*
 * Turns each live-room socket payload into one line of chat text, chosen by the message's type.
 * The sender's nickname is used when a user is attached; otherwise the line says 游客.
 */
package com.solrino.zebra.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solrino.zebra.R;
import com.solrino.zebra.model.dto.SocketMessageDto;

import java.util.List;

/**
 * The live room's chat: who said or did what; a message without a user is from a guest.
 */
public class LiveChatAdapter extends BaseQuickAdapter<SocketMessageDto.PayLoad, BaseViewHolder> {

    /**
     * The type strings compared in convert; TYPE_TEXT has no case of its own and is handled by the
     * default branch.
     */
    public static final String TYPE_SYSTEM = "system";
    public static final String TYPE_LIKE = "like";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_JOIN = "join";

    public LiveChatAdapter(List<SocketMessageDto.PayLoad> data) {
        super(R.layout.item_live_chat, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SocketMessageDto.PayLoad item) {
        SocketMessageDto.PayLoad.Message message = item.getMessage();
        String name = item.getUser() == null ? "游客" : item.getUser().getNickname();
        String text;
        // Worked cases for a sender named A: a join gives "A 进入了直播间"; a like with content X gives
        // "A X"; text or any unlisted type gives "A：X"; a system message shows only its content,
        // with no name.
        switch (message.getType()) {
            case TYPE_SYSTEM:
                text = message.getContent();
                break;
            case TYPE_JOIN:
                text = name + " 进入了直播间";
                break;
            case TYPE_LIKE:
                text = name + " " + message.getContent();
                break;
            default:
                text = name + "：" + message.getContent();
        }
        holder.setText(R.id.tv_content, text);
    }
}
