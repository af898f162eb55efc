/*
 * Stand-in for the billing SDK's result of a payment: the error a failed payment reports.
 */
package com.mob.paysdk;

public class PayResult {

    private String errorCode;
    private String errorMessage;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
