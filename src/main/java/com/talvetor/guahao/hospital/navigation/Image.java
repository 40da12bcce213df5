package com.talvetor.guahao.hospital.navigation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One gallery page: an id and the url of its picture. Parcelled as id then url.
 */
public class Image implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ImageParcelableCreator();

    private int id;
    private String url;

    public Image() {
    }

    public Image(Parcel parcel) {
        id = parcel.readInt();
        url = parcel.readString();
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(url);
    }
}
