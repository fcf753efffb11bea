package com.meldero.hooin.http.response_bean;

/**
 * Result of sendCaptcha; status "ok" means the code was sent.
 */
public class SMSInfo {

    /**
     * status : ok
     */

    private String status;

    public String getStatus() {
        return status;
    }

}
