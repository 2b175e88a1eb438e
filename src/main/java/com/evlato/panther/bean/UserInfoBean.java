/*
 * Holds a user's profile, map ids, circle and trial flags and last known coordinates, and parcels
 * them. The Parcel order differs from declaration order: open_uid is written right after gt_alias
 * and before create_time. writeToParcel and the constructor must keep that arrangement.
 */
package com.evlato.panther.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoBean implements Parcelable {

    public long uid;
    public String phone;
    public String avatar;
    public String nick_name;
    public String gt_alias;
    public long create_time;
    public long amap_sid;
    public long amap_tid;
    public long amap_trace_id;
    public boolean in_circle;
    /**
     * Starts as an empty string for objects built with the no-arg constructor; after unparceling
     * it holds whatever was written, which may be null.
     */
    public String open_uid = "";
    public boolean trialed;
    public double lastLat;
    public double lastLon;

    public UserInfoBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.phone);
        dest.writeString(this.avatar);
        dest.writeString(this.nick_name);
        dest.writeString(this.gt_alias);
        dest.writeString(this.open_uid);
        dest.writeLong(this.create_time);
        dest.writeLong(this.amap_sid);
        dest.writeLong(this.amap_tid);
        dest.writeLong(this.amap_trace_id);
        // Both booleans travel as single bytes, 1 for true and 0 for false, and are read back with
        // != 0.
        dest.writeByte(this.in_circle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.trialed ? (byte) 1 : (byte) 0);
        // lastLat and lastLon default to 0.0, so a location that was never set parcels as 0.0,
        // 0.0.
        dest.writeDouble(this.lastLat);
        dest.writeDouble(this.lastLon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public UserInfoBean(Parcel in) {
        this.uid = in.readLong();
        this.phone = in.readString();
        this.avatar = in.readString();
        this.nick_name = in.readString();
        this.gt_alias = in.readString();
        this.open_uid = in.readString();
        this.create_time = in.readLong();
        this.amap_sid = in.readLong();
        this.amap_tid = in.readLong();
        this.amap_trace_id = in.readLong();
        this.in_circle = in.readByte() != 0;
        this.trialed = in.readByte() != 0;
        this.lastLat = in.readDouble();
        this.lastLon = in.readDouble();
    }

    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {
            return new UserInfoBean(source);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };
}
