/*
 * Groups a single send setting with a list of per-user receive settings.
 */
package com.evlato.panther.bean;

import java.util.List;

public class FenceNoticeSettingListBean {

    public FenceNoticeSettingBean       send_switch;
    public List<FenceNoticeSettingBean> receive_switch_list;
}
