/*
 * Groups a user's basic and extended records into one parcelable. Each part is written with
 * writeParcelable, which stores its class name before its data, and the protected Parcel
 * constructor reads them back in the same order for CREATOR.
 */
package com.dallerio.android.responseentity;

import android.os.Parcel;
import android.os.Parcelable;

public class GaeaUserEntity implements Parcelable {

    public GaeaUserInfoEntity mGaeaUserInfoEntity;  //用户基础信息
    public GaeaUserExtEntity mGaeaUserExtEntity;    //用户详细信息

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either part may be null, and readParcelable then returns null for it.
        dest.writeParcelable(this.mGaeaUserInfoEntity, flags);
        dest.writeParcelable(this.mGaeaUserExtEntity, flags);
    }

    public GaeaUserEntity() {
    }

    protected GaeaUserEntity(Parcel in) {
        // Each read passes its own class's loader so the stored class name can be resolved, and
        // the read order mirrors writeToParcel.
        this.mGaeaUserInfoEntity =
                in.readParcelable(GaeaUserInfoEntity.class.getClassLoader());
        this.mGaeaUserExtEntity =
                in.readParcelable(GaeaUserExtEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<GaeaUserEntity> CREATOR =
            new Parcelable.Creator<GaeaUserEntity>() {
                @Override
                public GaeaUserEntity createFromParcel(Parcel source) {
                    return new GaeaUserEntity(source);
                }

                @Override
                public GaeaUserEntity[] newArray(int size) {
                    return new GaeaUserEntity[size];
                }
            };
}
