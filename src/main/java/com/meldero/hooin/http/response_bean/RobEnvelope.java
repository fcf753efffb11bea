/*
 * Holds two integer amounts, fee and accumulated_fee, as a plain bean with getters and setters. It
 * is Parcelable so it can be passed through Intents or Bundles, and the write and read order of
 * the two fields must stay the same.
 */
package com.meldero.hooin.http.response_bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RobEnvelope implements Parcelable {

    private int fee;
    private int accumulated_fee;

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getAccumulated_fee() {
        return accumulated_fee;
    }

    public void setAccumulated_fee(int accumulated_fee) {
        this.accumulated_fee = accumulated_fee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in RobEnvelope(Parcel): fee first, then
        // accumulated_fee. Swapping one side would silently exchange the two values.
        dest.writeInt(this.fee);
        dest.writeInt(this.accumulated_fee);
    }

    public RobEnvelope() {
    }

    protected RobEnvelope(Parcel in) {
        this.fee = in.readInt();
        this.accumulated_fee = in.readInt();
    }

    /**
     * Android rebuilds instances from a Parcel through this field, which is why it must be public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<RobEnvelope> CREATOR = new Parcelable.Creator<RobEnvelope>() {
        @Override
        public RobEnvelope createFromParcel(Parcel source) {
            return new RobEnvelope(source);
        }

        @Override
        public RobEnvelope[] newArray(int size) {
            return new RobEnvelope[size];
        }
    };
}
