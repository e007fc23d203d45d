/*
 * Carries chat traffic between the app and the room server. The app fills the outer frame through
 * setters with an action, its token, the room id and a PayLoad. The reply is read through
 * PayLoad's getters, which expose the message and the sender. The outer class has setters only, so
 * it is built for sending, while PayLoad, Message and User can be both written and read.
 */
package com.solrino.zebra.model.dto;

/**
 * A chat frame sent to the room server; the server answers each room member with a PayLoad.
 */
public class SocketMessageDto {

    private String action;
    private String token;
    /**
     * An int, so a frame sent without setRoom_id goes out with room 0.
     */
    private int room_id;
    /**
     * Serialized under the key payLoad, with a capital L, because the key follows the field name.
     */
    private PayLoad payLoad;

    public void setAction(String action) {
        this.action = action;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public void setPayLoad(PayLoad payLoad) {
        this.payLoad = payLoad;
    }

    /**
     * Shared by both directions: the app sets message and user when sending, and reads the same
     * two from the server's reply.
     */
    public static class PayLoad {
        private Message message;
        private User user;

        public Message getMessage() {
            return message;
        }

        public User getUser() {
            return user;
        }

        public void setMessage(Message message) {
            this.message = message;
        }

        public void setUser(User user) {
            this.user = user;
        }

        /**
         * count is the number of members in the room, set by the server.
         */
        public static class Message {
            private String type;
            private String content;
            /**
             * There is no setter, so only deserialization fills it; it stays 0 on frames the app
             * builds.
             */
            private int count;

            public String getType() {
                return type;
            }

            public String getContent() {
                return content;
            }

            public int getCount() {
                return count;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * The sender's display name and avatar, set by the app when sending and read when showing
         * chat lines.
         */
        public static class User {
            private String nickname;
            private String avatar;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
