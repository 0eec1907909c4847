/*
 * Parcelable creator for PagedView.SavedState. createFromParcel forwards to fromParcel, which
 * builds the state from the Parcel. newArray forwards to newSavedStateArray, which returns an
 * array of the requested size with every slot null.
 */
package com.evrotia.go.mini.launcher;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<PagedView.SavedState> {
    @Override
    public PagedView.SavedState createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public PagedView.SavedState[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public PagedView.SavedState fromParcel(Parcel in) {
        return new PagedView.SavedState(in);
    }

    public PagedView.SavedState[] newSavedStateArray(int size) {
        return new PagedView.SavedState[size];
    }
}
