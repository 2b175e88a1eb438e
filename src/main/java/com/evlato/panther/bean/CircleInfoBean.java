/*
 * Holds one circle's details, a nested CurrentMember record and the member list, and moves them
 * between Android components as a Parcel. The Parcel constructor reads the fields in exactly the
 * order and types that writeToParcel writes them, so CREATOR rebuilds an equal object.
 * CurrentMember and each CircleMemberBean are written through their own Parcelable code within the
 * same pass. isTrial and isVip compare vip_status with the VipStatus constants.
 */
package com.evlato.panther.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class CircleInfoBean implements Parcelable {

    public long   id;
    public String name;
    public String cover;
    public String invite_code;
    public String vip_status;
    public String share_url;
    public long   vip_expire_time;
    public CurrentMember      current_member;
    public List<CircleMemberBean> members;

    /**
     * TextUtils.equals handles null, so a null vip_status gives false; only the exact string TRIAL
     * matches, so TRIAL_EX is not counted here.
     */
    public boolean isTrial() {
        return TextUtils.equals(vip_status, VipStatus.TRIAL);
    }

    /**
     * Only the exact string VIP matches; VIP_EX and a null status both give false.
     */
    public boolean isVip() {
        return TextUtils.equals(vip_status, VipStatus.VIP);
    }

    /**
     * Reads in the same order and with the same types as writeToParcel. A new field must be added
     * at the same position in both methods, or every field after it is misread.
     */
    public CircleInfoBean(Parcel in) {
        id = in.readLong();
        name = in.readString();
        cover = in.readString();
        invite_code = in.readString();
        vip_status = in.readString();
        share_url = in.readString();
        vip_expire_time = in.readLong();
        // Passes CurrentMember's class loader so the nested Parcelable class can be resolved; a
        // null written by writeParcelable comes back as null.
        current_member = in.readParcelable(CurrentMember.class.getClassLoader());
        // A null list written by writeTypedList is read back as null, not as an empty list.
        members = in.createTypedArrayList(CircleMemberBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeString(invite_code);
        dest.writeString(vip_status);
        dest.writeString(share_url);
        dest.writeLong(vip_expire_time);
        dest.writeParcelable(current_member, flags);
        dest.writeTypedList(members);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CircleInfoBean> CREATOR = new Creator<CircleInfoBean>() {
        @Override
        public CircleInfoBean createFromParcel(Parcel in) {
            return new CircleInfoBean(in);
        }

        @Override
        public CircleInfoBean[] newArray(int size) {
            return new CircleInfoBean[size];
        }
    };

    /**
     * Settings for the current member, held as ints plus a role string. Its Parcel order
     * (lbs_share before lbs_permission, role last) differs from declaration order; this works only
     * while the constructor and writeToParcel keep the same order.
     */
    public static class CurrentMember implements Parcelable {
        public String role;
        public int lbs_permission;
        public int lbs_share;
        public int fence_receive;
        public int fence_send;
        public int leave_province_send;
        public int leave_city_send;

        public CurrentMember(Parcel in) {
            lbs_share = in.readInt();
            lbs_permission = in.readInt();
            fence_receive = in.readInt();
            fence_send = in.readInt();
            leave_province_send = in.readInt();
            leave_city_send = in.readInt();
            role = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(lbs_share);
            dest.writeInt(lbs_permission);
            dest.writeInt(fence_receive);
            dest.writeInt(fence_send);
            dest.writeInt(leave_province_send);
            dest.writeInt(leave_city_send);
            dest.writeString(role);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CurrentMember> CREATOR = new Creator<CurrentMember>() {
            @Override
            public CurrentMember createFromParcel(Parcel in) {
                return new CurrentMember(in);
            }

            @Override
            public CurrentMember[] newArray(int size) {
                return new CurrentMember[size];
            }
        };
    }

    /**
     * String values for vip_status; only TRIAL and VIP are tested in this class.
     */
    public interface VipStatus{
        String NONE = "NONE";
        String TRIAL = "TRIAL";
        String TRIAL_EX = "TRIAL_EX";
        String VIP = "VIP";
        String VIP_EX = "VIP_EX";
    }

    /**
     * String keys whose names match CurrentMember's int switch fields; nothing in this class reads
     * them.
     */
    public interface ToolsType{
        String LBS_SHARE = "LBS_SHARE";
        String FENCE_RECEIVE = "FENCE_RECEIVE";
        String FENCE_SEND = "FENCE_SEND";
        String LEAVE_PROVINCE_SEND = "LEAVE_PROVINCE_SEND";
        String LEAVE_CITY_SEND = "LEAVE_CITY_SEND";
    }
}
