/*
 * Holds the server settings returned by getConfig, one field per key in the sample under the class
 * declaration, each with a plain getter and setter. Values are stored as received: nothing here
 * validates, converts or derives them, so callers must handle zero or null values themselves.
 */
package com.meldero.hooin.http.response_bean;

public class ConfigInfo {

    /**
     * dict : {"example_key":"example_value"}
     * mp_version
     * radius_min : 500
     * service_fee_ratio : 0.05
     * store_base_url
     * days_of_expire : 6
     * seconds_of_fetch_interval : 30
     * service_fee_min : 1
     * seconds_of_wating : 60
     * service_phone
     */

    private DictBean dict;
    private String mp_version;
    private int radius_min;
    /**
     * A double, while service_fee_min is a long, so any calculation that combines the two produces
     * a double.
     */
    private double service_fee_ratio;
    private String store_base_url;
    private int days_of_expire;
    /**
     * Both time settings are longs in seconds, so turning them into milliseconds for a timer needs
     * a multiplication by 1000.
     */
    private long seconds_of_fetch_interval;
    private long service_fee_min;
    private long seconds_of_wating;
    private String service_phone;

    public DictBean getDict() {
        return dict;
    }

    public void setDict(DictBean dict) {
        this.dict = dict;
    }

    public String getMp_version() {
        return mp_version;
    }

    public void setMp_version(String mp_version) {
        this.mp_version = mp_version;
    }

    public int getRadius_min() {
        return radius_min;
    }

    public void setRadius_min(int radius_min) {
        this.radius_min = radius_min;
    }

    public double getService_fee_ratio() {
        return service_fee_ratio;
    }

    public void setService_fee_ratio(double service_fee_ratio) {
        this.service_fee_ratio = service_fee_ratio;
    }

    public String getStore_base_url() {
        return store_base_url;
    }

    public void setStore_base_url(String store_base_url) {
        this.store_base_url = store_base_url;
    }

    public int getDays_of_expire() {
        return days_of_expire;
    }

    public void setDays_of_expire(int days_of_expire) {
        this.days_of_expire = days_of_expire;
    }

    public long getSeconds_of_fetch_interval() {
        return seconds_of_fetch_interval;
    }

    public void setSeconds_of_fetch_interval(long seconds_of_fetch_interval) {
        this.seconds_of_fetch_interval = seconds_of_fetch_interval;
    }

    public long getService_fee_min() {
        return service_fee_min;
    }

    public void setService_fee_min(long service_fee_min) {
        this.service_fee_min = service_fee_min;
    }

    public long getSeconds_of_wating() {
        return seconds_of_wating;
    }

    public void setSeconds_of_wating(long seconds_of_wating) {
        this.seconds_of_wating = seconds_of_wating;
    }

    public String getService_phone() {
        return service_phone;
    }

    public void setService_phone(String service_phone) {
        this.service_phone = service_phone;
    }


    /**
     * Declares no fields, so an instance holds none of the entries shown under dict in the sample.
     */
    public static class DictBean {
    }
}
