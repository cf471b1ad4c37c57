/*
 * Parcelable that pairs a read-only list of features with a FeatureStatus. writeToParcel wraps
 * both in a header, writing the list as field 1 and the status as field 2, and passes the write
 * flags through to the nested status. Reading goes through CREATOR, an IndexedCreator built with
 * 9.
 */
package com.google.android.gms.internal.aicore;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import collect.ReadOnlyList;
import parcel.IndexedCreator;
import app.core.MutableStateFactory;

public final class ParcelableFeatures implements Parcelable {
    public static final Parcelable.Creator<ParcelableFeatures> CREATOR = new IndexedCreator(9);
    public final FeatureStatus status;
    public final ReadOnlyList features;

    public ParcelableFeatures(ArrayList arrayList, FeatureStatus featureStatus) {
        this.features = ReadOnlyList.copyOf(arrayList);
        this.status = featureStatus;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        // The value returned by beginHeader has to go to finishHeader after all fields are
        // written, which closes the header.
        int n2 = MutableStateFactory.beginHeader(parcel, 20293);
        ReadOnlyList list = this.features;
        MutableStateFactory.writeList(parcel, 1, list);
        FeatureStatus featureStatus = this.status;
        MutableStateFactory.writeParcelable(parcel, 2, featureStatus, n);
        MutableStateFactory.finishHeader(parcel, n2);
    }
}
