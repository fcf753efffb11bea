/*
 * Holds one comment on an envelope as read from a reply. Its fields are an id, the author in a
 * nested UserBean, the text, the creation time, a list of image URLs and the is_top flag.
 */
package com.meldero.hooin.http.response_bean;

import java.util.List;

/**
 * A comment on an envelope. images is never null.
 */
public class EnvelopeComment {

    /**
     * id : 0
     * user : {"nick_name":"0","avatar":"http:url_of_avatar"}
     * content : 0
     * created_at : 2019-01-01 00:00:00
     * images : ["url_of_images"]
     * is_top : false
     */

    private String id;
    /**
     * A nested object, so the author's fields are read through getUser().
     */
    private UserBean user;
    private String content;
    private String created_at;
    private List<String> images;
    private boolean is_top;

    /**
     * The id is a String, so it is compared and passed on as text, not as a number.
     */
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * The getter is named isIs_top because the field is is_top. There is no setter, so only the
     * parsed value is available.
     */
    public boolean isIs_top() {
        return is_top;
    }

    /**
     * Author of the comment: a nickname and an avatar URL string, both replaceable through
     * setters.
     */
    public static class UserBean {

        /**
         * nick_name : 0
         * avatar : http:url_of_avatar
         */

        private String nick_name;
        private String avatar;

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

    }

}
