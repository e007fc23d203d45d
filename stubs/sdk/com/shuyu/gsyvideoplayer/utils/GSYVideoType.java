/*
 * Stand-in for GSYVideoPlayer's display-type setting (the player is not served here): with no
 * renderer, the chosen type has nothing to change.
 */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_MATCH_FULL = -4;

    /**
     * The type is dropped, where the library stores it for getShowType and its renderers.
     */
    public static void setShowType(int type) {
    }
}
