/*
 * A Holder with no extra state of its own, giving a minimal Parcelable implementation.
 */
package com.epam.ketcher.data.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class TouchHolder extends Holder {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written here and the Parcel constructor reads nothing, so an unparceled
     * TouchHolder carries only field defaults such as Radical.None and zero charge.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    private TouchHolder(Parcel in) {
    }

    public static final Parcelable.Creator<TouchHolder> CREATOR = new Parcelable.Creator<TouchHolder>() {
        @Override
        public TouchHolder createFromParcel(Parcel in) {
            return new TouchHolder(in);
        }

        @Override
        public TouchHolder[] newArray(int size) {
            return new TouchHolder[size];
        }
    };

    public TouchHolder() {

    }
}
