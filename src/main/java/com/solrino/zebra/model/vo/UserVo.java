/*
 * Holds the profile parsed from the server's JSON, exposed through read-only getters. The getter
 * names mirror the snake_case fields, so isIs_vip reads is_vip.
 */
package com.solrino.zebra.model.vo;

/**
 * The user's profile. vip_expire is in DateUtil.DEFAULT_PATTERN; a temporary user is one the
 * server made for this device before any login.
 */
public class UserVo {

    private int id;
    private String nickname;
    private String avatar;
    private String sex;
    /**
     * Parsing fills these booleans from the server; if the key is absent they stay false.
     */
    private boolean is_vip;
    /**
     * Kept as a string; parse it with the pattern the class comment names before comparing dates.
     */
    private String vip_expire;
    private boolean is_temp;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public String getVip_expire() {
        return vip_expire;
    }

    public boolean isIs_temp() {
        return is_temp;
    }
}
