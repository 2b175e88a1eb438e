/*
 * Generic page of results: the items, a next-page flag, a total count and a red-point flag.
 */
package com.evlato.panther.bean;

import java.util.List;

public class BaseListResultBean<T> {

    public List<T>  content;
    public boolean has_next;
    public int      total;
    // 是否显示小红点
    public boolean red_point;

}
