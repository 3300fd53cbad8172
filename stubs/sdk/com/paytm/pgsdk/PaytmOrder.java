// Stand-in for the Paytm payment SDK (a payment gateway that is not served here). The order to pay:
// the parameters the app fills in (ORDER_ID, TXN_AMOUNT, CUST_ID, ...).
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {

    final Map<String, String> requestParameters;

    public PaytmOrder(Map<String, String> requestParameters) {
        this.requestParameters = requestParameters;
    }
}
