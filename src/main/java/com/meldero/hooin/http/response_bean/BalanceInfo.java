package com.meldero.hooin.http.response_bean;

/**
 * One row of the balance log. amount is signed cents.
 */
public class BalanceInfo {

    /**
     * amount : -100
     * created_at : 2019-01-01 00:00:00
     * memo : 0
     */

    private int amount;
    private String created_at;
    private String memo;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getMemo() {
        return memo;
    }

}
