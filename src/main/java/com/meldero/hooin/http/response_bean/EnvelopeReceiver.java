/*
 * Holds one receipt entry: who took the envelope, how much, and when. The receiver is a nested
 * user bean that carries only an avatar and a nick name. Every field has a getter and a setter,
 * and the class neither parcels nor serializes itself.
 */
package com.meldero.hooin.http.response_bean;

/**
 * One receipt of an envelope. fee is in cents.
 */
public class EnvelopeReceiver {

    /**
     * user : {"avatar":"http:url_of_avatar","nick_name":"0"}
     * fee : 0
     * created_at : 2019-01-01 00:00:00
     */

    private UserBean user;
    private int fee;
    private String created_at;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * A separate class from EnvelopeDetail.UserBean; it has no id, and neither type converts into
     * the other.
     */
    public static class UserBean {

        /**
         * avatar : http:url_of_avatar
         * nick_name : 0
         */

        private String avatar;
        private String nick_name;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

    }

}
