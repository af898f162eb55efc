/*
 * Stand-in for the billing SDK's ticket from its payment server: the parameters each way to pay
 * hands to its payment app.
 */
package com.mob.paysdk.beans;

import java.util.HashMap;
import java.util.Map;

public class TicketData {

    private Res res;

    public Res getRes() {
        return res;
    }

    public static class Res {

        /** UnionPay's parameters, such as the transaction number "tn". */
        private HashMap<String, Object> params;
        /** WeChat Pay's parameters (appid, partnerid, prepayid, ...). */
        private Map<String, Object> wxParams;

        public HashMap<String, Object> getParams() {
            return params;
        }

        public Map<String, Object> getWxParams() {
            return wxParams;
        }
    }
}
