/*
 * Carries the fields sent when claiming an envelope and can be written to a Parcel and rebuilt
 * from one. writeToParcel and the Parcel constructor handle the five strings in the same order:
 * lat, lng, password, donate, answer. Changing one without the other puts values into the wrong
 * fields.
 */
package com.meldero.hooin.http.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The claim form, sent through AppUtils.toMap (null fields are left out): lat, lng, password,
 * donate, answer. Parcelable, so it can travel to the exam screen.
 */
public class RobEnvelopeParams implements Parcelable {

    private String lat;
    private String lng;
    private String password;
    private String donate;
    private String answer;

    public RobEnvelopeParams() {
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * donate and answer have setters but no getters in this class.
     */
    public void setDonate(String donate) {
        this.donate = donate;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public int describeContents() {
        // 0 because only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor. For example, swapping lat
        // and lng here alone would rebuild an object with the two coordinates exchanged.
        dest.writeString(this.lat);
        dest.writeString(this.lng);
        dest.writeString(this.password);
        dest.writeString(this.donate);
        dest.writeString(this.answer);
    }

    /**
     * Parcel.readString gives back null for a null written by writeString, so fields that were
     * never set come back null.
     */
    protected RobEnvelopeParams(Parcel in) {
        this.lat = in.readString();
        this.lng = in.readString();
        this.password = in.readString();
        this.donate = in.readString();
        this.answer = in.readString();
    }

    /**
     * Parcelable needs this static creator to rebuild instances. newArray only allocates an array
     * of the given size, with every element null.
     */
    public static final Creator<RobEnvelopeParams> CREATOR = new Creator<RobEnvelopeParams>() {
        @Override
        public RobEnvelopeParams createFromParcel(Parcel source) {
            return new RobEnvelopeParams(source);
        }

        @Override
        public RobEnvelopeParams[] newArray(int size) {
            return new RobEnvelopeParams[size];
        }
    };
}
