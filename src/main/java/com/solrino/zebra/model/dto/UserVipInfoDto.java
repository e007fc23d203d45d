/*
 * Holds a response envelope with one VIP record: errcode, msg, extraData and page sit beside a
 * DataDTO holding id, userId, vipType, enable, expiration and creation time. Values flow in and
 * out through setters and getters alone, with no checks.
 */
package com.solrino.zebra.model.dto;

public class UserVipInfoDto {


    /**
     * Null until setData is called; it holds a single record, not a list.
     */
    private DataDTO data;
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
        /**
         * enable and vipType are ints, so both read 0 when never set, just as errcode does.
         */
        private int enable;
        /**
         * Kept as text, unlike the int flags, so any date comparison needs parsing by the caller.
         */
        private String expiration;
        private String id;
        private String userId;
        private int vipType;

        public String getCreateTime() {
            return createTime;
        }

        public int getEnable() {
            return enable;
        }

        public String getExpiration() {
            return expiration;
        }

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public int getVipType() {
            return vipType;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }

    }
}
