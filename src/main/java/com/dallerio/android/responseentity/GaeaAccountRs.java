/*
 * Wraps an account response as one parcelable object: a return code, two message strings and an
 * optional nested account record. The nested record goes through writeValue and readValue, so it
 * is stored with a type tag and class name rather than as raw fields.
 */
package com.dallerio.android.responseentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  账号返回信息对象
 */

public class GaeaAccountRs implements Parcelable {

    public String retCode;
    public String retMsg;
    public String retCn;
    public GaeaAccountEntity data;


    /**
     * The three string fields are written, followed by data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.retCode);
        dest.writeString(this.retMsg);
        dest.writeString(this.retCn);
        // A null data writes only a null tag and reads back as null, so a response with no account
        // still survives the round trip.
        dest.writeValue(this.data);
    }

    /**
     * Reads the same three strings and data in write order.
     */
    public static final Parcelable.Creator<GaeaAccountRs> CREATOR =
            new Parcelable.Creator<GaeaAccountRs>() {
                @Override
                public GaeaAccountRs createFromParcel(Parcel source) {
                    GaeaAccountRs retAppEntity = new GaeaAccountRs();
                    retAppEntity.retCode = source.readString();
                    retAppEntity.retMsg = source.readString();
                    retAppEntity.retCn = source.readString();
                    // The cast matches what writeValue stored, and the class loader lets the
                    // receiving side resolve the nested class name.
                    retAppEntity.data = (GaeaAccountEntity) source.readValue(
                            GaeaAccountEntity.class.getClassLoader());

                    return retAppEntity;
                }

                @Override
                public GaeaAccountRs[] newArray(int size) {
                    return new GaeaAccountRs[size];
                }
            };
}
