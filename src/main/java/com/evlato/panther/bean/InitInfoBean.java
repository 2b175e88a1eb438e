/*
 * Holds start-up configuration values, moved between components as a Parcelable: intervals, a
 * free-time window, a pay channel, a radius, a share link and member limits. The only constructor
 * takes a Parcel and reads the twelve fields in the same order and types that writeToParcel writes
 * them.
 */
package com.evlato.panther.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InitInfoBean implements Parcelable {

    /**
     * The interval and free-time values are plain ints; this class records no unit for them.
     */
    public int    collect_interval;
    public int    report_interval;
    public int    free_time_collect_interval;
    public int    free_time_report_interval;
    public int    free_time_start;
    public int    free_time_continue;
    public String pay_channel;
    public int    radius;
    public String share_url;
    public int    share;
    /**
     * Two separate limits are stored; this class does not choose between them.
     */
    public int    member_num_max;
    public int    trial_member_num_max;

    public InitInfoBean(Parcel in) {
        collect_interval = in.readInt();
        report_interval = in.readInt();
        free_time_collect_interval = in.readInt();
        free_time_report_interval = in.readInt();
        free_time_start = in.readInt();
        free_time_continue = in.readInt();
        // pay_channel and share_url are the only strings and sit between ints, so moving any field
        // in one method but not the other shifts every read after it.
        pay_channel = in.readString();
        radius = in.readInt();
        share_url = in.readString();
        share = in.readInt();
        member_num_max = in.readInt();
        trial_member_num_max = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(collect_interval);
        dest.writeInt(report_interval);
        dest.writeInt(free_time_collect_interval);
        dest.writeInt(free_time_report_interval);
        dest.writeInt(free_time_start);
        dest.writeInt(free_time_continue);
        dest.writeString(pay_channel);
        dest.writeInt(radius);
        dest.writeString(share_url);
        dest.writeInt(share);
        dest.writeInt(member_num_max);
        dest.writeInt(trial_member_num_max);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InitInfoBean> CREATOR = new Creator<InitInfoBean>() {
        @Override
        public InitInfoBean createFromParcel(Parcel in) {
            return new InitInfoBean(in);
        }

        @Override
        public InitInfoBean[] newArray(int size) {
            return new InitInfoBean[size];
        }
    };
}
