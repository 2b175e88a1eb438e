/*
 * Groups payment options with a promotion text and a remaining discount time.
 */
package com.evlato.panther.bean;

import java.util.List;

public class VipPaymentBean {

    public String promotion_desc;
    public List<VipPayment> vips;
    public long discount_left_time;
}
