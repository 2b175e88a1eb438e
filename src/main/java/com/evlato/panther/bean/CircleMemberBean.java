/*
 * Carries one circle member's profile, last known position, switch values and a check flag, and
 * parcels them field by field. writeToParcel and the Parcel constructor must keep the same order,
 * which is not declaration order: is_check, address, loc_time and battery come last, in that
 * order.
 */
package com.evlato.panther.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleMemberBean implements Parcelable {

    public long    uid;
    public String  phone;
    public String  avatar;
    public String  nick_name;
    public long    create_time;
    public long    amap_sid;
    public long    amap_tid;
    public long    amap_trace_id;
    public String  role;
    public double  lat;
    public double  lon;
    public int     lbs_share;
    public int     lbs_permission;
    public int     fence_receive;
    public int     fence_send;
    public String  battery;
    public long    loc_time;
    public String  address;
    public boolean is_check;


    /**
     * Leaves every field at its default: 0, 0.0, false or null.
     */
    public CircleMemberBean() {
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(phone);
        dest.writeString(avatar);
        dest.writeString(nick_name);
        dest.writeLong(create_time);
        dest.writeLong(amap_sid);
        dest.writeLong(amap_tid);
        dest.writeLong(amap_trace_id);
        dest.writeString(role);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeInt(lbs_share);
        dest.writeInt(lbs_permission);
        dest.writeInt(fence_receive);
        dest.writeInt(fence_send);
        // is_check travels as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte((byte) (is_check ? 1 : 0));
        dest.writeString(address);
        dest.writeLong(loc_time);
        dest.writeString(battery);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CircleMemberBean(Parcel in) {
        uid = in.readLong();
        phone = in.readString();
        avatar = in.readString();
        nick_name = in.readString();
        create_time = in.readLong();
        amap_sid = in.readLong();
        amap_tid = in.readLong();
        amap_trace_id = in.readLong();
        role = in.readString();
        // lat and lon go through the Parcel as doubles, so their full precision is kept.
        lat = in.readDouble();
        lon = in.readDouble();
        lbs_share = in.readInt();
        lbs_permission = in.readInt();
        fence_receive = in.readInt();
        fence_send = in.readInt();
        // Must stay in this slot, right after fence_send and before address, to match the byte
        // written in writeToParcel.
        is_check = in.readByte() != 0;
        address = in.readString();
        loc_time = in.readLong();
        battery = in.readString();
    }

    public static final Creator<CircleMemberBean> CREATOR = new Creator<CircleMemberBean>() {
        @Override
        public CircleMemberBean createFromParcel(Parcel in) {
            return new CircleMemberBean(in);
        }

        @Override
        public CircleMemberBean[] newArray(int size) {
            return new CircleMemberBean[size];
        }
    };
}
