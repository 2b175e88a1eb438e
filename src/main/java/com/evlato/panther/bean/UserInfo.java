/*
 * Parcelable login answer. writeToParcel writes the token, the nested user and the bind flag, and
 * the Parcel constructor reads them back in that same order. A new field must go into both at the
 * same position, or every later field reads the wrong data.
 */
package com.evlato.panther.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Login answer: access token, the user, and whether a phone must be bound first.
 */
public class UserInfo implements Parcelable {

    public String acctk;
    public UserInfoBean user_info;
    public boolean bind_phone;

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        acctk = in.readString();
        user_info = in.readParcelable(UserInfoBean.class.getClassLoader());
        // The boolean travels as a byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        bind_phone = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(acctk);
        dest.writeParcelable(user_info, flags);
        dest.writeByte((byte) (bind_phone ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
