package com.meldero.hooin.http.response_bean;

/**
 * The id returned by most mutations.
 */
public class IdInfo {

    /**
     * id : 0
     */

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
