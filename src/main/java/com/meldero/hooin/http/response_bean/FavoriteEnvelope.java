/*
 * Holds one favourite entry: the favourite's own id and a summary of the favourited envelope, with
 * the envelope's author nested one level deeper. All three classes are plain getter and setter
 * beans that implement neither Parcelable nor Serializable, so none of them can go into an Intent
 * extra directly.
 */
package com.meldero.hooin.http.response_bean;

import java.util.List;

/**
 * A favourite. id is the favourite's own id; envelope.id is the envelope's.
 */
public class FavoriteEnvelope {

    /**
     * id : 0
     * envelope : {"id":"0","user":{"avatar":"http:url_of_avatar","nick_name":"0"},"fee":0,"issued_at":"0","title":"0","images":[],"videos":[]}
     */

    private String id;
    private EnvelopeBean envelope;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public EnvelopeBean getEnvelope() {
        return envelope;
    }

    public void setEnvelope(EnvelopeBean envelope) {
        this.envelope = envelope;
    }

    /**
     * Envelope summary for the favourites list. It has fee and issued_at where EnvelopeDetail has
     * amount and expired_at, and it has no location, exam or favourite flag.
     */
    public static class EnvelopeBean {

        private String id;
        private UserBean user;
        /**
         * An int, so a fee field that is missing or null in the response reads as 0 rather than
         * null.
         */
        private int fee;
        /**
         * Held as a string; in the sample it is "0" rather than a date, and this class parses
         * nothing.
         */
        private String issued_at;
        private String title;
        /**
         * In the sample both lists are empty arrays. The fields start as null, because nothing
         * here assigns a default.
         */
        private List<String> images;
        private List<String> videos;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getIssued_at() {
            return issued_at;
        }

        public void setIssued_at(String issued_at) {
            this.issued_at = issued_at;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public List<String> getVideos() {
            return videos;
        }

        public void setVideos(List<String> videos) {
            this.videos = videos;
        }

        /**
         * The third UserBean with the avatar and nick_name shape; it shares no type with the
         * others.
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

}
