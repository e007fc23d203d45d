/*
 * Callback pair for LikeButton taps, each given the button that was tapped.
 */
package com.solrino.zebra.widget.like;

public interface OnLikeListener {

    void onLike(LikeButton likeButton);

    void onUnlike(LikeButton likeButton);
}
