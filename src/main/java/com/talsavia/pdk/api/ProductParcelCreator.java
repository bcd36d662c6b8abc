/*
 * Rebuilds a PtProduct from a Parcel and makes typed arrays for Parcelable.
 */
package com.talsavia.pdk.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a PtProduct in the order PtProduct.writeToParcel writes it.
 */
public class ProductParcelCreator implements Parcelable.Creator<PtProduct> {

    public PtProduct createFromParcel(Parcel in) {
        // Reads four strings, two ints, a double and an int. A different order would shift every
        // field.
        return new PtProduct(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt(),
                in.readDouble(), in.readInt());
    }

    public PtProduct[] newArray(int size) {
        return new PtProduct[size];
    }
}
