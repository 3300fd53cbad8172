// Stand-in for the Paytm payment SDK (a payment gateway that is not served here). The merchant's
// checksum generation and validation pages; no gateway here asks them, so they are not kept.
package com.paytm.pgsdk;

public class PaytmMerchant {

    public PaytmMerchant(String checksumGenerationUrl, String checksumValidationUrl) {
    }
}
