/*
 * Stand-in for UMeng share's platform list (sharing is not rebuilt).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only WEIXIN, of the library's many platforms.
     */
    WEIXIN
}
