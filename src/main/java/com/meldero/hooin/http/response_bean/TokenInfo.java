package com.meldero.hooin.http.response_bean;

/**
 * Login result: the token next to the user fields, so the stored JSON reads back as UserInfo.
 */
public class TokenInfo extends UserInfo {

    /**
     * token : 0
     */

    private String token;

    public String getToken() {
        return token;
    }

}
