/*
 * Carries one account's login details across Android components by flattening them into a Parcel
 * and rebuilding them from it. writeToParcel and CREATOR must walk the fields in the same order,
 * six strings and then one int, because a Parcel stores values by position and not by name.
 */
package com.welbetec.dallerio.base.android.responseentity;

import android.os.Parcel;
import android.os.Parcelable;

public class GaeaAccountEntity implements Parcelable {
    public String loginToken;
    public String openid;
    public String guid;
    public String account_type;
    public String loginAccount;
    public String firstLogin;
    public int delay_time;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field means changing both methods together, or every later value is read from the wrong
     * slot.
     */
    public final static Creator<GaeaAccountEntity> CREATOR = new Creator<GaeaAccountEntity>() {
        @Override
        public GaeaAccountEntity createFromParcel(Parcel in) {
            GaeaAccountEntity accountEntity = new GaeaAccountEntity();
            accountEntity.loginToken = in.readString();
            accountEntity.openid = in.readString();
            accountEntity.guid = in.readString();
            accountEntity.account_type = in.readString();
            accountEntity.loginAccount = in.readString();
            accountEntity.firstLogin = in.readString();
            accountEntity.delay_time = in.readInt();
            return accountEntity;
        }

        @Override
        public GaeaAccountEntity[] newArray(int size) {
            return new GaeaAccountEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(loginToken);
        parcel.writeString(openid);
        parcel.writeString(guid);
        parcel.writeString(account_type);
        parcel.writeString(loginAccount);
        parcel.writeString(firstLogin);
        parcel.writeInt(delay_time);
    }

}
