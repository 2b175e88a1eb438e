/*
 * Parcelable holder of seven push fields, six strings and one int, written and read in declaration
 * order.
 */
package com.evlato.panther.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PushModel implements Parcelable {

    // 字段名与推送数据的键一致
    public String e;
    public String t;
    public String d;
    public String i;
    public String s;
    public String u;
    /**
     * The only int field; it is written and read last, after the six strings.
     */
    public int a;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(e);
        dest.writeString(t);
        dest.writeString(d);
        dest.writeString(i);
        dest.writeString(s);
        dest.writeString(u);
        dest.writeInt(a);
    }


    /**
     * Private, so other code rebuilds a PushModel from a Parcel through CREATOR. A null string
     * field round-trips as null.
     */
    private PushModel(Parcel in) {
        e = in.readString();
        t = in.readString();
        d = in.readString();
        i = in.readString();
        s = in.readString();
        u = in.readString();
        a = in.readInt();
    }

    public static final Parcelable.Creator<PushModel> CREATOR = new Parcelable.Creator<PushModel>() {
        @Override
        public PushModel createFromParcel(Parcel in) {
            return new PushModel(in);
        }

        @Override
        public PushModel[] newArray(int size) {
            return new PushModel[size];
        }
    };
}
