/*
 * A parcelable object with no fields: writing it puts nothing in the parcel, reading it builds a
 * new empty instance, and the private constructor leaves CREATOR as the only way to get one.
 */
package com.mivorio.dev703525.app799416;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR =
            new Creator<AudioItem>() {
                public final AudioItem createFromParcel(final Parcel in) {
                    return new AudioItem();
                }

                public final AudioItem[] newArray(final int size) {
                    return new AudioItem[size];
                }
            };

    private AudioItem() {
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(final Parcel dest, final int flags) {
    }
}
