/*
 * Holds the four text fields of a share card (title, description, image path and page path) and
 * flattens them to a Parcel so the card can pass between components. Callers build it with the
 * no-argument constructor and then fill it in through the setters.
 */
package com.meldero.hooin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A WeChat mini-program share card. imageUrl is a local jpg path; path is the mini-program page.
 */
public class Share implements Parcelable {

    private String title;
    private String description;
    private String imageUrl;
    private String path;

    /**
     * Leaves every field null; each unset field is written as a null string and comes back null
     * after a round trip.
     */
    public Share() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor below. All four are strings, so a
        // mismatch would not throw but would, for example, put the description into the title.
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.imageUrl);
        dest.writeString(this.path);
    }

    protected Share(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.imageUrl = in.readString();
        this.path = in.readString();
    }

    public static final Creator<Share> CREATOR = new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel source) {
            return new Share(source);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };
}
