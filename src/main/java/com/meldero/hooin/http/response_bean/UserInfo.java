package com.meldero.hooin.http.response_bean;

import java.io.Serializable;

/**
 * The user profile. balance, frozen and cashed are int cents. It travels as a Serializable
 * extra and is kept in the prefs as JSON.
 */
public class UserInfo implements Serializable {

    /**
     * id : 0
     * avatar : http:url_of_avatar
     * nick_name : 0
     * real_name : 0
     * phone : 0
     * balance : 0
     * frozen : 0
     * cashed : 0
     */

    private String id;
    private String avatar;
    private String nick_name;
    private String real_name;
    private String phone;
    private int balance;
    private int frozen;
    private int cashed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getPhone() {
        return phone;
    }

    public int getBalance() {
        return balance;
    }

    public int getFrozen() {
        return frozen;
    }

    public int getCashed() {
        return cashed;
    }

}
