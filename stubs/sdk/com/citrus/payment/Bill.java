// Stand-in for the Citrus payment SDK (a payment gateway that is not served here). The bill to pay,
// as the merchant's bill page answered it (JSON text, kept as given).
package com.citrus.payment;

public class Bill {

    final String bill;

    public Bill(String bill) {
        this.bill = bill;
    }
}
