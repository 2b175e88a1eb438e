/*
 * Plain data holder for one fence notice: the user, when it was created, the coordinates, the
 * point's alias, an action and text.
 */
package com.evlato.panther.bean;

/**
 * 围栏通知
 */
public class FenceNoticeBean {

    public long   uid;
    public String user_name;
    public String avatar;
    public long   create_time;       //消息创建时间
    public double lat;
    public double lon;
    public String address_remark_name; //围栏点别名
    public String action;
    public String content;
}
