/*
 * Holds a user's basic identity as four nullable strings and parcels them in declaration order.
 * Unlike the combined user entity, CREATOR rebuilds it inline by creating an empty instance and
 * assigning each field from the parcel, so there is no Parcel constructor to keep in step.
 */
package com.dallerio.android.responseentity;

import android.os.Parcel;
import android.os.Parcelable;

public class GaeaUserInfoEntity implements Parcelable {

    public String guid;
    public String username;
    public String quick_username;
    public String account_type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the four reads in createFromParcel.
        dest.writeString(this.guid);
        dest.writeString(this.username);
        dest.writeString(this.quick_username);
        dest.writeString(this.account_type);
    }

    public static final Parcelable.Creator<GaeaUserInfoEntity> CREATOR =
            new Parcelable.Creator<GaeaUserInfoEntity>() {
                @Override
                public GaeaUserInfoEntity createFromParcel(Parcel source) {
                    // Relies on the implicit no-arg constructor; adding any explicit constructor
                    // would mean declaring this one as well.
                    GaeaUserInfoEntity retAppEntity = new GaeaUserInfoEntity();
                    retAppEntity.guid = source.readString();
                    retAppEntity.username = source.readString();
                    retAppEntity.quick_username = source.readString();
                    retAppEntity.account_type = source.readString();

                    return retAppEntity;
                }

                @Override
                public GaeaUserInfoEntity[] newArray(int size) {
                    return new GaeaUserInfoEntity[size];
                }
            };


}
