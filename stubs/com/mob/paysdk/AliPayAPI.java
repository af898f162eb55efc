/*
 * Stand-in for the billing SDK's Alipay way to pay. No Alipay is here, so it never pays: it
 * answers cancelled, as when the user backs out.
 */
package com.mob.paysdk;

import com.mob.paysdk.beans.ConfigData;
import com.mob.paysdk.beans.TicketData;

public class AliPayAPI extends MobPayAPI {

    AliPayAPI() {}

    @Override
    protected int pay(Order order, ConfigData config, TicketData ticket, PayResult result) {
        return 1200;
    }

    /** The payment server's code for this way to pay; nothing here reads it. */
    @Override
    protected int getPayType() {
        return 0;
    }
}
