/*
 * Describes a point in a circle with a radius, coordinates, address labels and a status, and can
 * hold child FenceBean objects in fence_list. writeToParcel writes the children with
 * writeTypedList, and the constructor rebuilds them through this class's own CREATOR. Each child
 * therefore passes through the same constructor, so a whole tree is parceled in one pass.
 */
package com.evlato.panther.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FenceBean implements Parcelable {

    public long id;
    public long circle_id;
    public int radius;
    public double lat;
    public double lon;
    public long uid;
    public String address_name;
    public String address_remark_name;
    public String address_type;
    public String icon;
    public String fence_tip;
    public int status;
    /**
     * List of the same type. A null list stays null across the Parcel, and each child carries its
     * own fields and its own fence_list.
     */
    public List<FenceBean> fence_list;

    public FenceBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.circle_id);
        dest.writeInt(this.radius);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
        dest.writeLong(this.uid);
        dest.writeString(this.address_name);
        dest.writeString(this.address_remark_name);
        dest.writeString(this.address_type);
        dest.writeString(this.icon);
        // fence_list sits between icon and fence_tip in the stream, so the constructor must read
        // it at that same point.
        dest.writeTypedList(this.fence_list);
        dest.writeString(this.fence_tip);
        dest.writeInt(this.status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public FenceBean(Parcel in) {
        this.id = in.readLong();
        this.circle_id = in.readLong();
        this.radius = in.readInt();
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.uid = in.readLong();
        this.address_name = in.readString();
        this.address_remark_name = in.readString();
        this.address_type = in.readString();
        this.icon = in.readString();
        // CREATOR here is FenceBean's own creator, so each child is built by this constructor in
        // turn.
        this.fence_list = in.createTypedArrayList(CREATOR);
        this.fence_tip = in.readString();
        this.status = in.readInt();
    }

    public static final Creator<FenceBean> CREATOR = new Creator<FenceBean>() {
        @Override
        public FenceBean createFromParcel(Parcel source) {
            return new FenceBean(source);
        }

        @Override
        public FenceBean[] newArray(int size) {
            return new FenceBean[size];
        }
    };
}
