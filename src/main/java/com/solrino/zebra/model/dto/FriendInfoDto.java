/*
 * Holds a response envelope whose data is a list of friend records. Each record is a DataDTO with
 * string ids, names, phone and creation time, plus loosely typed head, position and time fields.
 * Values only go in through setters and come out through getters; nothing validates, copies or
 * derives them. The envelope fields errcode, msg, extraData and page sit beside the list, so a
 * caller reads them from the outer object and iterates getData() for the entries.
 */
package com.solrino.zebra.model.dto;

import java.util.List;

public class FriendInfoDto {

    /**
     * Null until setData is called. The list reference is stored and returned as is, so a caller's
     * changes to it show in later getData results.
     */
    private List<DataDTO> data;
    /**
     * A primitive int, so it reads 0 when never set and cannot tell an absent code from a zero
     * one.
     */
    private int errcode;
    /**
     * Typed Object, as is page, so any value may be stored and callers must check and cast it
     * before use.
     */
    private Object extraData;
    private String msg;
    private Object page;

    public List<DataDTO> getData() {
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

    public void setData(List<DataDTO> data) {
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

    /**
     * Static nested class, so entries can be built without an outer FriendInfoDto; every field is
     * a reference type and stays null until set.
     */
    public static class DataDTO {
        private String createTime;
        private Object friendHead;
        private String friendId;
        private String friendName;
        private String friendPhone;
        private String id;
        /**
         * lastPostion and lastTime are Object rather than String, unlike createTime, so readers
         * cannot assume a textual value.
         */
        private Object lastPostion;
        private Object lastTime;
        private String trackId;
        private String userId;

        public String getCreateTime() {
            return createTime;
        }

        public Object getFriendHead() {
            return friendHead;
        }

        public String getFriendId() {
            return friendId;
        }

        public String getFriendName() {
            return friendName;
        }

        public String getFriendPhone() {
            return friendPhone;
        }

        public String getId() {
            return id;
        }

        public Object getLastPostion() {
            return lastPostion;
        }

        public Object getLastTime() {
            return lastTime;
        }

        public String getTrackId() {
            return trackId;
        }

        public String getUserId() {
            return userId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFriendHead(Object friendHead) {
            this.friendHead = friendHead;
        }

        public void setFriendId(String friendId) {
            this.friendId = friendId;
        }

        public void setFriendName(String friendName) {
            this.friendName = friendName;
        }

        public void setFriendPhone(String friendPhone) {
            this.friendPhone = friendPhone;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLastPostion(Object lastPostion) {
            this.lastPostion = lastPostion;
        }

        public void setLastTime(Object lastTime) {
            this.lastTime = lastTime;
        }

        public void setTrackId(String trackId) {
            this.trackId = trackId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

    }
}
