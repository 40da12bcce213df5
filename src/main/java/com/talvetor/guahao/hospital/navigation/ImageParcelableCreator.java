/*
 * Parcelable.Creator for Image: createFromParcel rebuilds one through the Image(Parcel)
 * constructor, and newArray returns a typed Image array of the requested size with null entries.
 */
package com.talvetor.guahao.hospital.navigation;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageParcelableCreator
        implements Parcelable.Creator {

    ImageParcelableCreator() {
    }

    public Object createFromParcel(Parcel parcel) {
        return createImage(parcel);
    }

    public Object[] newArray(int i) {
        return newImageArray(i);
    }

    public Image createImage(Parcel parcel) {
        return new Image(parcel);
    }

    public Image[] newImageArray(int i) {
        return new Image[i];
    }
}
