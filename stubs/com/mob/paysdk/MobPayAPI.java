/*
 * Stand-in for the billing SDK's base of one way to pay (com.mob.paysdk.MobPayAPI). A subclass
 * pays an order with the server's configuration and ticket and answers a status: 0 paid, 1101
 * the way to pay is unavailable, 1200 cancelled, 1300 failed.
 */
package com.mob.paysdk;

import android.app.Activity;

import com.mob.paysdk.beans.ConfigData;
import com.mob.paysdk.beans.TicketData;

import java.util.Map;

public abstract class MobPayAPI {

    protected abstract int pay(Order order, ConfigData config, TicketData ticket, PayResult result);

    protected abstract int getPayType();

    /**
     * The activity the payment was started from. The app starts no payment through this SDK (its
     * entry isn't part of the copy), so there is none.
     */
    protected Activity getActivity() {
        return null;
    }

    /** The ticket parameter as text, or null when it or the parameters are missing. */
    protected String getParam(Map<String, Object> params, String key) {
        if (params == null || params.get(key) == null) {
            return null;
        }
        return String.valueOf(params.get(key));
    }
}
