/*
 * Wraps a list of circles so the whole list can be passed as one Parcelable; the list is written
 * with writeTypedList and read back through CircleInfoBean.CREATOR.
 */
package com.evlato.panther.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CircleListBean implements Parcelable {

    public List<CircleInfoBean> content;



    /**
     * Starts with an empty list so callers can add items without a null check.
     */
    public CircleListBean() {
        content = new ArrayList<>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CircleListBean(Parcel in) {
        // If a null list was parceled, content becomes null here, unlike the empty default of the
        // no-arg constructor.
        content = in.createTypedArrayList(CircleInfoBean.CREATOR);
    }

    public static final Creator<CircleListBean> CREATOR = new Creator<CircleListBean>() {
        @Override
        public CircleListBean createFromParcel(Parcel in) {
            return new CircleListBean(in);
        }

        @Override
        public CircleListBean[] newArray(int size) {
            return new CircleListBean[size];
        }
    };
}
