package com.talvetor.guahao.push.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One preview page: a drawable resource id (0 for none) and the path of its picture. Parcelled as
 * resource id then path.
 */
public class Image implements Parcelable {
  public static final Parcelable.Creator CREATOR = new ImageParcelCreator();

  private int resourceId;
  private String path;

  public Image() {
  }

  public Image(Parcel parcel) {
    resourceId = parcel.readInt();
    path = parcel.readString();
  }

  public void setResourceId(int resourceId) {
    this.resourceId = resourceId;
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
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(resourceId);
    parcel.writeString(path);
  }
}
