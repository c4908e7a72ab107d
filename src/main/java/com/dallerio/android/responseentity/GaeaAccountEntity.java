/*
 * Carries one account's login result as six nullable strings and lets Android pass it between
 * components through a Parcel. writeToParcel writes the fields in a fixed order, and CREATOR
 * builds a fresh instance by reading them back in that same order, so the two lists must stay
 * aligned.
 */
package com.dallerio.android.responseentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账号信息对象
 */

public class GaeaAccountEntity implements Parcelable{

    public String loginToken;               //凭证
    public String openid;                   //openid
    public String guid;                     //用户ID
    public String account_type;             //登录账号类型
    public String loginAccount;             //登录账号
    public String firstLogin;               //是否首次登录


    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: inserting a field in only one of the two lists shifts
        // every later value into the wrong field.
        dest.writeString(this.loginToken);
        dest.writeString(this.openid);
        dest.writeString(this.guid);
        dest.writeString(this.account_type);
        dest.writeString(this.loginAccount);
        dest.writeString(this.firstLogin);
    }

    public static final Parcelable.Creator<GaeaAccountEntity> CREATOR =
            new Parcelable.Creator<GaeaAccountEntity>() {
                @Override
                public GaeaAccountEntity createFromParcel(Parcel source) {
                    // Uses the implicit no-arg constructor, then fills each field directly from
                    // the parcel.
                    GaeaAccountEntity retAppEntity = new GaeaAccountEntity();
                    retAppEntity.loginToken = source.readString();
                    retAppEntity.openid = source.readString();
                    retAppEntity.guid = source.readString();
                    retAppEntity.account_type = source.readString();
                    retAppEntity.loginAccount = source.readString();
                    retAppEntity.firstLogin = source.readString();

                    return retAppEntity;
                }

                @Override
                public GaeaAccountEntity[] newArray(int size) {
                    return new GaeaAccountEntity[size];
                }
            };
}
