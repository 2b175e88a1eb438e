/*
 * Holds one notice message with ids, a time, display text, a button label, a url and an optional
 * ExtendNotice, and moves it as a Parcelable. The flat fields go first in declaration order and
 * extend_notice goes last. It is written with writeParcelable, which stores its class name, so
 * readParcelable can rebuild it using ExtendNotice's class loader.
 */
package com.evlato.panther.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageBean implements Parcelable {

    public long   id;
    public long   uid;
    public long   relate_uid;
    public long   circle_id;
    public long   create_time;
    public String icon;
    public String  title;
    public String  content;
    public String  notice_type;
    public String  btn_txt;
    public String  url;
    /**
     * May be null; writeParcelable then writes a null marker and the constructor reads back null.
     */
    public ExtendNotice extend_notice;

    public MessageBean(Parcel in) {
        id = in.readLong();
        uid = in.readLong();
        relate_uid = in.readLong();
        circle_id = in.readLong();
        create_time = in.readLong();
        icon = in.readString();
        title = in.readString();
        content = in.readString();
        notice_type = in.readString();
        btn_txt = in.readString();
        url = in.readString();
        // Read last to match writeToParcel; the class loader lets the nested class be resolved.
        extend_notice = in.readParcelable(ExtendNotice.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(uid);
        dest.writeLong(relate_uid);
        dest.writeLong(circle_id);
        dest.writeLong(create_time);
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(notice_type);
        dest.writeString(btn_txt);
        dest.writeString(url);
        dest.writeParcelable(extend_notice, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel in) {
            return new MessageBean(in);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };

    /**
     * Nested Parcelable with a single string field. readParcelable finds its CREATOR through the
     * class name stored by writeParcelable.
     */
    public static class ExtendNotice implements Parcelable{

        public String process_of_join_group;

        public ExtendNotice(Parcel in) {
            process_of_join_group = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(process_of_join_group);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ExtendNotice> CREATOR = new Creator<ExtendNotice>() {
            @Override
            public ExtendNotice createFromParcel(Parcel in) {
                return new ExtendNotice(in);
            }

            @Override
            public ExtendNotice[] newArray(int size) {
                return new ExtendNotice[size];
            }
        };
    }

}
