/*
 * Rebuilds a receipt from a parcel for Android's Parcelable machinery.
 */
package com.talsavia.pdk.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a PtReceipt in the order PtReceipt.writeToParcel writes it.
 */
public class ReceiptParcelCreator implements Parcelable.Creator<PtReceipt> {

    public PtReceipt createFromParcel(Parcel in) {
        // Java evaluates arguments left to right, so the reads happen in exactly this order;
        // reordering them would shift every later field.
        return new PtReceipt(in.readString(), in.readString(), in.readInt(), in.readInt(), in.readLong(), in.readLong(),
                in.readString(), in.readString(), in.readInt(), in.readString(), in.readString());
    }

    public PtReceipt[] newArray(int size) {
        return new PtReceipt[size];
    }
}
