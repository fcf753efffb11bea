/*
 * Holds the eight payment parameters returned when an envelope is sent. The class exposes getters
 * only and has no setters or constructor, so nothing in it assigns or checks the values.
 */
package com.meldero.hooin.http.response_bean;

/**
 * The WeChat Pay parameters of SendEnvelope; getKey goes into PayReq.sign.
 */
public class WechatPay {

    private String appId;
    private String partnerid;
    private String prepayId;
    private String packageName;
    private String nonceStr;
    /**
     * Kept as a string rather than a number, so the value is handed on exactly as received.
     */
    private String timeStamp;
    private String key;
    private String signType;

    public String getAppId() {
        return appId;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getKey() {
        return key;
    }

    public String getSignType() {
        return signType;
    }

}
