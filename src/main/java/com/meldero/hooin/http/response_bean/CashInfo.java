/*
 * Result of withdrawCash, holding the amount as an int and the real_name string returned with it.
 */
package com.meldero.hooin.http.response_bean;

public class CashInfo {


    /**
     * amount : 999
     * real_name
     */

    private int amount;
    private String real_name;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }
}
