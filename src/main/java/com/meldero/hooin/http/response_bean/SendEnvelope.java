/*
 * Extends IdInfo with one WechatPay object, exposed through a plain getter and setter.
 */
package com.meldero.hooin.http.response_bean;

public class SendEnvelope extends IdInfo {

    private WechatPay wechatpay;

    public WechatPay getWechatpay() {
        return wechatpay;
    }

    public void setWechatpay(WechatPay wechatpay) {
        this.wechatpay = wechatpay;
    }

}
