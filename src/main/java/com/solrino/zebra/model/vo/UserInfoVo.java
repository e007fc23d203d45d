/*
 * Holds a login result: a token, its expiry kept as text, and an ExtraBean carrying the numeric
 * user id and a UserVo with the user's details. Values pass through the setters and getters
 * unchanged.
 */
package com.solrino.zebra.model.vo;

/**
 * 用户登录信息
 */
public class UserInfoVo {

    /**
     * Kept as an unparsed string; nothing here compares it with the current time.
     */
    private String expire;
    private ExtraBean extra;
    private String token;

    public String getExpire() {
        return expire;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public String getToken() {
        return token;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static class ExtraBean {

        private int user_id;
        private UserVo user_info;

        public int getUser_id() {
            return user_id;
        }

        public UserVo getUser_info() {
            return user_info;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_info(UserVo user_info) {
            this.user_info = user_info;
        }
    }
}
