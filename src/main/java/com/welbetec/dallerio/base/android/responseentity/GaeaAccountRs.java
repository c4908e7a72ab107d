/*
 * Wraps a response's return code, its two message strings and an optional account entity so the
 * whole result can pass through one Parcel, with the nested entity written after the three
 * strings.
 */
package com.welbetec.dallerio.base.android.responseentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable response wrapper. retCode, retMsg, retCn and data pass through the parcel, in that
 * order.
 */
public class GaeaAccountRs implements Parcelable {

    public String retCode;
    public String retMsg;
    public String retCn;
    public GaeaAccountEntity data;
    public final static Creator<GaeaAccountRs> CREATOR = new Creator<GaeaAccountRs>() {
        @Override
        public GaeaAccountRs createFromParcel(Parcel in) {
            GaeaAccountRs accountRs = new GaeaAccountRs();
            accountRs.retCode = in.readString();
            accountRs.retMsg = in.readString();
            accountRs.retCn = in.readString();
            // readValue needs a class loader that can find GaeaAccountEntity's CREATOR. Because
            // writeValue tags each value with its type, a null data field comes back as null.
            accountRs.data = (GaeaAccountEntity) in.readValue(GaeaAccountEntity.class.getClassLoader());

            return accountRs;
        }

        @Override
        public GaeaAccountRs[] newArray(int size) {
            return new GaeaAccountRs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(retCode);
        parcel.writeString(retMsg);
        parcel.writeString(retCn);
        parcel.writeValue(data);
    }

}
