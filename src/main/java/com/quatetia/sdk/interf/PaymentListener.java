/*
 * paymentDefault reports through it: start gets the item ID, success the receipt.
 */
package com.quatetia.sdk.interf;

public interface PaymentListener {
    void paymentStart(String message);

    void paymentSuccess(String message);

    void paymentFailed(String message);

    void otherPaymentFinish();

    void setupHelperFailed(String message);
}
