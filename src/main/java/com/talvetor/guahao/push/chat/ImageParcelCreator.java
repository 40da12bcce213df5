/*
 * Rebuilds Image objects from a Parcel for Android's Parcelable machinery. The untyped Creator
 * methods delegate to the typed helpers.
 */
package com.talvetor.guahao.push.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageParcelCreator implements Parcelable.Creator {
  public Image createImage(Parcel parcel) {
    return new Image(parcel);
  }

  public Image[] newImageArray(int i) {
    return new Image[i];
  }

  @Override
  public Object createFromParcel(Parcel parcel) {
    return createImage(parcel);
  }

  @Override
  public Object[] newArray(int i) {
    return newImageArray(i);
  }
}
