/*
 * One purchasable option with a name, a tag, price and discount display strings, and a selection
 * flag.
 */
package com.evlato.panther.bean;

public class VipPayment {

    public long id;
    public String name;
    public String tag;
    public String price_show;
    public String origin_price_show;
    public String price_desc;
    public String discount_desc;
    public boolean isSelected;

}
