/*
 * Holds one comment on a funny item: its author, the user it replies to, like state and a list of
 * child replies. Each child is a smaller bean that reuses the same UserBean type. Serializing the
 * outer comment walks into user, to_user and every child, so any member that is not Serializable
 * would make writeObject throw NotSerializableException at that point. There is no parceling here;
 * the getters and setters only expose the fields.
 */
package com.meldero.hooin.http.response_bean;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a funny item. It travels as a Serializable extra, so the nested beans are
 * Serializable too. image_id "" or "0" means no image.
 */
public class FunnyComment implements Serializable {

    /**
     * id : 0
     * thing_id : 0
     * user : {"id":"0","nick_name":"0","avatar":"http:url_of_avatar"}
     * to_user : {"nick_name":"0"}
     * content : 0
     * image_id : 0
     * is_liked : false
     * number_of_likes : 0
     * created_at : 2019-01-01 00:00:00
     * root_comment_id : 0
     * children_comments : [{"user":{},"to_user":{},"content":"0"}]
     */

    private String id;
    private String thing_id;
    private UserBean user;
    /**
     * Uses the same UserBean as user. In the sample it carries only nick_name, so id and avatar
     * can be null for a reply target.
     */
    private UserBean to_user;
    private String content;
    private String image_id;
    /**
     * is_liked and number_of_likes both have setters, so the two can be changed locally without a
     * new response.
     */
    private boolean is_liked;
    private int number_of_likes;
    private String created_at;
    /**
     * Has a getter only, like thing_id and image_id, so outside this class these three are never
     * reassigned through a method.
     */
    private String root_comment_id;
    /**
     * Null when the response omits the key. Nothing here substitutes an empty list, so callers
     * check for null before iterating.
     */
    private List<ChildrenCommentsBean> children_comments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThing_id() {
        return thing_id;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public UserBean getTo_user() {
        return to_user;
    }

    public void setTo_user(UserBean to_user) {
        this.to_user = to_user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage_id() {
        return image_id;
    }

    public boolean isIs_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public int getNumber_of_likes() {
        return number_of_likes;
    }

    public void setNumber_of_likes(int number_of_likes) {
        this.number_of_likes = number_of_likes;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getRoot_comment_id() {
        return root_comment_id;
    }

    /**
     * Returns the live list, so removing or adding children through it changes this comment.
     */
    public List<ChildrenCommentsBean> getChildren_comments() {
        return children_comments;
    }

    /**
     * The same type serves as the author and as the reply target, both here and inside
     * ChildrenCommentsBean.
     */
    public static class UserBean implements Serializable {

        /**
         * id : 0
         * nick_name : 0
         * avatar : http:url_of_avatar
         */

        private String id;
        private String nick_name;
        private String avatar;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

    /**
     * A child reply holds only its author, its target and its text; it has no id, like count or
     * time of its own.
     */
    public static class ChildrenCommentsBean implements Serializable {

        /**
         * user : {"nick_name":"0"}
         * to_user : {"nick_name":"0"}
         * content : 0
         */

        private UserBean user;
        /**
         * In the sample both users carry only nick_name, so the other UserBean fields may be null
         * here.
         */
        private UserBean to_user;
        private String content;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public UserBean getTo_user() {
            return to_user;
        }

        public void setTo_user(UserBean to_user) {
            this.to_user = to_user;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }

}
