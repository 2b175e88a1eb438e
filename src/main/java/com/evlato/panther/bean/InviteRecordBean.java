/*
 * Records an invitation that links a circle, a member and a user by id plus display name, and
 * parcels the six fields in declaration order.
 */
package com.evlato.panther.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteRecordBean implements Parcelable {
    /**
     * In the Parcel each id comes before its name, long then String, three times; the constructor
     * must follow exactly the same pattern.
     */
    public long   circle_id;
    public String circle_name;
    public long   member_uid;
    public String member_nick_name;
    public long   uid;
    public String nick_name;

    /**
     * Only constructor, so instances are built from a Parcel or by code that fills fields without
     * calling a constructor.
     */
    public InviteRecordBean(Parcel in) {
        circle_id = in.readLong();
        circle_name = in.readString();
        member_uid = in.readLong();
        member_nick_name = in.readString();
        uid = in.readLong();
        nick_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(circle_id);
        dest.writeString(circle_name);
        dest.writeLong(member_uid);
        dest.writeString(member_nick_name);
        dest.writeLong(uid);
        dest.writeString(nick_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InviteRecordBean> CREATOR = new Creator<InviteRecordBean>() {
        @Override
        public InviteRecordBean createFromParcel(Parcel in) {
            return new InviteRecordBean(in);
        }

        @Override
        public InviteRecordBean[] newArray(int size) {
            return new InviteRecordBean[size];
        }
    };
}
