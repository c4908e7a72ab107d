/*
 * Holds a user's extended profile as thirty string fields covering identity, demographics,
 * verification, security settings, registration and contact details. writeToParcel writes them one
 * by one, and the protected constructor, called from CREATOR, reads them back in exactly that
 * order. No field is parsed or checked, so number-like or flag-like values such as age, score or
 * is_vip stay as the text they were given.
 */
package com.dallerio.android.responseentity;

import android.os.Parcel;
import android.os.Parcelable;

public class GaeaUserExtEntity implements Parcelable {

    /**
     * Every field is a String and may be null; writeString and readString carry a null through a
     * round trip unchanged.
     */
    public String guid;
    public String nickname;
    public String sex;
    public String age;
    public String birthday;
    public String constellation;
    public String province;
    public String city;
    public String qualification;
    public String industry;
    public String career;
    public String income;
    public String avatar;
    public String score;
    public String level;
    /**
     * Flag-style fields are kept as raw strings, not booleans, so any test on them is a text
     * comparison.
     */
    public String is_vip;
    public String real_name;
    public String identity_card;
    public String identity_pic;
    public String is_confirm_real;
    public String is_safe;
    public String safe_question;
    public String safe_answer;
    public String register_channel;
    public String register_time;
    public String mobile;
    public String email;
    public String is_mobile;
    public String is_email;
    public String status;

    @Override
    public int describeContents() {
        // No file descriptors are written, so this reports zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // There are thirty writes, one per field in declaration order, and the constructor below
        // must read the same count in the same sequence. For example, dropping the age write here
        // would make the constructor put birthday's value into age and shift every later field by
        // one.
        dest.writeString(this.guid);
        dest.writeString(this.nickname);
        dest.writeString(this.sex);
        dest.writeString(this.age);
        dest.writeString(this.birthday);
        dest.writeString(this.constellation);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.qualification);
        dest.writeString(this.industry);
        dest.writeString(this.career);
        dest.writeString(this.income);
        dest.writeString(this.avatar);
        dest.writeString(this.score);
        dest.writeString(this.level);
        dest.writeString(this.is_vip);
        dest.writeString(this.real_name);
        dest.writeString(this.identity_card);
        dest.writeString(this.identity_pic);
        dest.writeString(this.is_confirm_real);
        dest.writeString(this.is_safe);
        dest.writeString(this.safe_question);
        dest.writeString(this.safe_answer);
        dest.writeString(this.register_channel);
        dest.writeString(this.register_time);
        dest.writeString(this.mobile);
        dest.writeString(this.email);
        dest.writeString(this.is_mobile);
        dest.writeString(this.is_email);
        dest.writeString(this.status);
    }

    /**
     * Kept for code that builds an entity and sets its fields directly, because declaring the
     * Parcel constructor removes the implicit one.
     */
    public GaeaUserExtEntity() {
    }

    protected GaeaUserExtEntity(Parcel in) {
        // The read order mirrors writeToParcel, and readString does not know which field it
        // belongs to, so any mismatch misplaces values without an error.
        this.guid = in.readString();
        this.nickname = in.readString();
        this.sex = in.readString();
        this.age = in.readString();
        this.birthday = in.readString();
        this.constellation = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.qualification = in.readString();
        this.industry = in.readString();
        this.career = in.readString();
        this.income = in.readString();
        this.avatar = in.readString();
        this.score = in.readString();
        this.level = in.readString();
        this.is_vip = in.readString();
        this.real_name = in.readString();
        this.identity_card = in.readString();
        this.identity_pic = in.readString();
        this.is_confirm_real = in.readString();
        this.is_safe = in.readString();
        this.safe_question = in.readString();
        this.safe_answer = in.readString();
        this.register_channel = in.readString();
        this.register_time = in.readString();
        this.mobile = in.readString();
        this.email = in.readString();
        this.is_mobile = in.readString();
        this.is_email = in.readString();
        this.status = in.readString();
    }

    public static final Parcelable.Creator<GaeaUserExtEntity> CREATOR =
            new Parcelable.Creator<GaeaUserExtEntity>() {
                @Override
                public GaeaUserExtEntity createFromParcel(Parcel source) {
                    return new GaeaUserExtEntity(source);
                }

                @Override
                public GaeaUserExtEntity[] newArray(int size) {
                    return new GaeaUserExtEntity[size];
                }
            };
}
