/*
 * One user's fence-notice setting: uid, display name, avatar and an int status.
 */
package com.evlato.panther.bean;

public class FenceNoticeSettingBean {

    public long   uid;
    public String user_name;
    public String avatar;
    public int    status;
}
