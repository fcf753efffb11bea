/*
 * Holds one received entry: a summary of the envelope, the amount received and when, with the
 * envelope's author nested inside the summary. All three classes are plain getter and setter beans
 * with no parceling or serialization.
 */
package com.meldero.hooin.http.response_bean;

import java.util.List;

/**
 * One envelope the user received. fee is in cents.
 */
public class MyReceivedEnvelope {

    /**
     * envelope : {"id":"0","user":{"avatar":"http:url_of_avatar","nick_name":"0"},"title":"0","address":"0","images":[],"videos":[]}
     * fee : 0
     * created_at : 2019-01-01 00:00:00
     */

    private EnvelopeBean envelope;
    /**
     * Amount for this one receipt. It is an int, so it reads 0 when unset.
     */
    private int fee;
    private String created_at;

    public EnvelopeBean getEnvelope() {
        return envelope;
    }

    public void setEnvelope(EnvelopeBean envelope) {
        this.envelope = envelope;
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
     * Envelope summary for the received list. It has an address where
     * FavoriteEnvelope.EnvelopeBean has fee and issued_at; the amount received sits in the outer
     * fee field.
     */
    public static class EnvelopeBean {

        private String id;
        private UserBean user;
        private String title;
        /**
         * A plain string here, whereas EnvelopeDetail keeps the address inside a nested
         * LocationBean.
         */
        private String address;
        /**
         * In the sample both lists are empty arrays. The fields start as null, because nothing
         * assigns a default.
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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
         * A separate class with the same avatar and nick_name shape as the other list UserBeans,
         * not interchangeable with them.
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
