/*
 * Carries a map position and an int bearing between Android components as a Parcelable.
 * writeToParcel writes the LatLng and then the bearing, and the Parcel constructor reads them back
 * in that same order, so the two must change together. Android rebuilds instances through the
 * public static CREATOR.
 */
package com.ixdano.mapsnavigation.location.livelocation.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.model.LatLng;

public final class LocInfoObject implements Parcelable {

    private LatLng mLatLng;
    private int mBearing;
    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must stay public and
     * static.
     */
    public static final Creator CREATOR = new Creator(null);

    public int describeContents() {
        return 0;
    }

    public final LatLng getMLatLng() {
        return mLatLng;
    }

    public final void setMLatLng(LatLng latLng) {
        mLatLng = latLng;
    }

    public final int getMBearing() {
        return mBearing;
    }

    public final void setMBearing(int bearing) {
        mBearing = bearing;
    }

    public LocInfoObject(LatLng latLng, int bearing) {
        mLatLng = latLng;
        mBearing = bearing;
    }

    /**
     * Defaults constructor. Bit 1 of mask forces latLng to null and bit 2 forces bearing to 0; for
     * example, mask 3 (used by the no-argument constructor) gives (null, 0), and mask 0 keeps both
     * arguments.
     */
    public LocInfoObject(LatLng latLng, int bearing, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : latLng, (mask & 2) != 0 ? 0 : bearing);
    }

    public LocInfoObject() {
        this(null, 0, 3, null);
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeParcelable(mLatLng, flags);
        parcel.writeInt(mBearing);
    }

    /**
     * Reads fields in the order writeToParcel wrote them. LatLng's class loader is passed so the
     * nested Parcelable can be resolved.
     */
    public LocInfoObject(Parcel parcel) {
        this((LatLng) parcel.readParcelable(LatLng.class.getClassLoader()), parcel.readInt());
    }

    public static final class Creator implements android.os.Parcelable.Creator<LocInfoObject> {

        private Creator() {
        }

        public Creator(DefaultConstructorMarker marker) {
            this();
        }

        public LocInfoObject createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new LocInfoObject(parcel);
        }

        public LocInfoObject[] newArray(int size) {
            return new LocInfoObject[size];
        }
    }
}
