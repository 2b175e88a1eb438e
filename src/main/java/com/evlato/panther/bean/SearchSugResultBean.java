/*
 * Holds a suggested place, an AMap LatLonPoint plus a title and an address, all set by the
 * constructor.
 */
package com.evlato.panther.bean;

import com.amap.api.services.core.LatLonPoint;

public class SearchSugResultBean {

    public LatLonPoint point;
    public String title;
    public String address;

    public SearchSugResultBean(LatLonPoint point, String title, String address) {
        this.point = point;
        this.title = title;
        this.address = address;
    }
}
