/*
 * Receives the comment text the user chose to send.
 */
package com.solrino.zebra.callback;

public interface CommentCallback {

    void onSend(String content);
}
