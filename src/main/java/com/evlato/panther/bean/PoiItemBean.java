/*
 * Pairs an AMap PoiItem with a selection flag; the constructor stores the given reference as is.
 */
package com.evlato.panther.bean;

import com.amap.api.services.core.PoiItem;

public class PoiItemBean {

    public PoiItem poiItem;
    public boolean isSelected = false;

    public PoiItemBean(PoiItem poiItem, boolean isSelected){
        this.poiItem = poiItem;
        this.isSelected = isSelected;
    }

}
