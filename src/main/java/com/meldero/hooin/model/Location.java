/*
 * Holds a latitude, longitude and display name and carries them between Android components as a
 * Parcelable. The fields are set only by the constructors and read through getters.
 */
package com.meldero.hooin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked or current place. It travels as the "loc" / "address" extra.
 */
public class Location implements Parcelable {

    private double lat;
    private double lng;
    private String name;

    public Location(double lat, double lng, String name) {
        this.lat = lat;
        this.lng = lng;
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in this same order (lat, lng, name). Swapping the two
        // doubles would not throw; it would silently exchange the coordinates.
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.name);
    }

    protected Location(Parcel in) {
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.name = in.readString();
    }

    /**
     * Parcelable needs this creator for unmarshalling, and Android looks it up by the exact name
     * CREATOR.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
