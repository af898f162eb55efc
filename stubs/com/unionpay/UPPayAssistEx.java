/*
 * Stand-in for UnionPay's payment plug-in entry (com.unionpay.UPPayAssistEx). No plug-in is here,
 * so nothing is ever paid: startPay answers that it can't start.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;

public class UPPayAssistEx {

    /** 0 when the plug-in starts paying the transaction; -1 here, as no plug-in is installed. */
    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return -1;
    }

    /** Asks for the device's secure-element pay. No secure element is here, so no answer comes. */
    public static void getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
    }
}
