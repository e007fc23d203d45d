/*
 * Holds a response envelope carrying a single user record: errcode, msg, extraData and page sit
 * beside one DataDTO with string id, phone, nickname, avatar URL, lock, track id and creation
 * time. All access goes through plain setters and getters, with no checks or conversions.
 */
package com.solrino.zebra.model.dto;

public class LoginDto {


    /**
     * A single object here, not a list as in FriendInfoDto; it is null until setData runs, so
     * callers check it before reading its fields.
     */
    private DataDTO data;
    /**
     * Defaults to 0 when never set, since it is a primitive int.
     */
    private int errcode;
    private Object extraData;
    private String msg;
    private Object page;

    public DataDTO getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public Object getExtraData() {
        return extraData;
    }

    public String getMsg() {
        return msg;
    }

    public Object getPage() {
        return page;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public static class DataDTO {
        private String createTime;
        private String headImgUrl;
        private String id;
        /**
         * Held as a String, not a boolean or number, so any comparison on it must be done on text.
         */
        private String lock;
        private String nickname;
        private String phone;
        private String trackId;

        public String getCreateTime() {
            return createTime;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getId() {
            return id;
        }

        public String getLock() {
            return lock;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getTrackId() {
            return trackId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLock(String lock) {
            this.lock = lock;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setTrackId(String trackId) {
            this.trackId = trackId;
        }

    }
}
