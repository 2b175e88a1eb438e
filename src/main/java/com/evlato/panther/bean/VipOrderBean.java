/*
 * Order result with an id, a charge string, an item id, a pay type and a status string.
 */
package com.evlato.panther.bean;

public class VipOrderBean {

    public long order_id;
    public String charge;
    public long itemId;
    public String payType;
    public String status;

    /**
     * The check ignores case. It handles null because the literal is the receiver, so a null
     * status gives false.
     */
    public boolean success(){
        return "SUCCESS".equalsIgnoreCase(status);
    }

}
