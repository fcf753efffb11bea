/*
 * Collects the fields of an envelope to publish. Callers fill it through setters. Each int and
 * long field defaults to 0 and is never null, so it is never left out the way an unset String
 * field can be. The four lists are marked transient, so a serializer that honours transient (Gson
 * does by default) skips them; they are reached through their getters instead.
 */
package com.meldero.hooin.http.params;

import java.util.ArrayList;
import java.util.List;

/**
 * The publish form. AppUtils.toMap turns the Gson field names into the form names (null fields
 * are left out); the four transient lists go separately as images[], videos[], exam_options[] and
 * terms[].
 */
public class EnvelopeParams {

    private String title;
    private String content;
    private int monies;
    private int amount;
    private String address;
    /**
     * Coordinates are kept as strings, so they go out exactly as set, with no number formatting or
     * rounding.
     */
    private String lat;
    private String lng;
    private int radius;
    private String contact_name;
    private String contact_phone;
    private String how_to_get;
    private String password;
    private String exam_question;
    private String exam_answer;
    /**
     * A long, unlike the other numeric fields, which are int.
     */
    private long seconds_of_fetch_interval;
    private int use_balance_amount;
    private String expired_at;

    /**
     * Like videos and terms, this list stays null until its setter is called.
     */
    private transient List<String> images;
    private transient List<String> videos;
    /**
     * This list alone starts non-null and has no setter. Callers add options to the list that
     * getExam_options returns, so it is never null, and an envelope with no options holds an empty
     * list.
     */
    private transient List<String> exam_options = new ArrayList<>();
    private transient List<String> terms;

    /**
     * Every field starts at its default: null for the strings and for three of the lists, 0 for
     * the numbers.
     */
    public EnvelopeParams() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMonies() {
        return monies;
    }

    public void setMonies(int monies) {
        this.monies = monies;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getHow_to_get() {
        return how_to_get;
    }

    public void setHow_to_get(String how_to_get) {
        this.how_to_get = how_to_get;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getExam_question() {
        return exam_question;
    }

    public void setExam_question(String exam_question) {
        this.exam_question = exam_question;
    }

    public String getExam_answer() {
        return exam_answer;
    }

    public void setExam_answer(String exam_answer) {
        this.exam_answer = exam_answer;
    }

    public long getSeconds_of_fetch_interval() {
        return seconds_of_fetch_interval;
    }

    public void setSeconds_of_fetch_interval(long seconds_of_fetch_interval) {
        this.seconds_of_fetch_interval = seconds_of_fetch_interval;
    }

    public void setUse_balance_amount(int use_balance_amount) {
        this.use_balance_amount = use_balance_amount;
    }

    public String getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(String expired_at) {
        this.expired_at = expired_at;
    }

    /**
     * Returns the stored list itself, so a change made to it shows in this object.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getVideos() {
        return videos;
    }

    public void setVideos(List<String> videos) {
        this.videos = videos;
    }

    /**
     * Returns the live list, not a copy. Adding to it is the only way to fill the exam options.
     */
    public List<String> getExam_options() {
        return exam_options;
    }

    public List<String> getTerms() {
        return terms;
    }

    public void setTerms(List<String> terms) {
        this.terms = terms;
    }
}
