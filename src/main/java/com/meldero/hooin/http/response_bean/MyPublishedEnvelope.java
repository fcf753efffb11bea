/*
 * Holds one row of the user's published envelopes, with its id, total, issue time and title as
 * plain fields with getters and setters and no nested types.
 */
package com.meldero.hooin.http.response_bean;

/**
 * One envelope the user published. monies is in cents.
 */
public class MyPublishedEnvelope {

    /**
     * id : 0
     * monies : 0
     * issued_at : 0
     * title : 0
     */

    private String id;
    private int monies;
    /**
     * Held as a string; the sample shows "0", and this class enforces no date format.
     */
    private String issued_at;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMonies() {
        return monies;
    }

    public void setMonies(int monies) {
        this.monies = monies;
    }

    public String getIssued_at() {
        return issued_at;
    }

    public void setIssued_at(String issued_at) {
        this.issued_at = issued_at;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
