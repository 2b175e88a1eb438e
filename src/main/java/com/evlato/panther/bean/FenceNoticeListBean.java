/*
 * One page of fence notices with its page size, page index and a next-page flag.
 */
package com.evlato.panther.bean;

import java.util.List;

public class FenceNoticeListBean {

    public int  page_size;
    public int  page_index;
    public boolean has_next;
    public List<FenceNoticeBean> content;
}
