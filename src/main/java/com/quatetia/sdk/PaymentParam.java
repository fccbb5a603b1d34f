package com.quatetia.sdk;

/**
 * One purchase: the store item, its price as a decimal text ("4.99"), the currency, and the game's
 * own data (its order ID).
 */
public class PaymentParam {
    private final String itemId;
    private final String value;
    private final String currency;
    private final String extra;

    public PaymentParam(String itemId, String value, String currency, String extra) {
        this.itemId = itemId;
        this.value = value;
        this.currency = currency;
        this.extra = extra;
    }

    public String getItemId() {
        return itemId;
    }

    public String getValue() {
        return value;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExtra() {
        return extra;
    }
}
