// Stand-in for the Citrus payment SDK (a payment gateway that is not served here). The bank (its
// Citrus code, CIDxxx) for a net-banking payment; no gateway here reads it, so it is not kept.
package com.citrus.netbank;

public class Bank {

    public Bank(String bankCode) {
    }
}
