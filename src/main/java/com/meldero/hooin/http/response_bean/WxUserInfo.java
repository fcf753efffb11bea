package com.meldero.hooin.http.response_bean;

import java.io.Serializable;

/**
 * The WeChat user behind an auth code. It travels as a Serializable extra.
 */
public class WxUserInfo implements Serializable {

    /**
     * openid : 0
     * unionid : 0
     * nick_name : 0
     * headimgurl : http:url_of_avatar
     * sex : 0
     * province : 0
     * city : 0
     * country : 0
     */

    private String openid;
    private String unionid;
    private String nick_name;
    private String headimgurl;
    private int sex;
    private String province;
    private String city;
    private String country;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

}
