// Stand-in for the Paytm payment SDK (a payment gateway that is not served here). No payment is made:
// a transaction is handed to the static gateway, whose default answers every order unpaid, through
// onTransactionFailure with the message DECLINED (the Bundle holds STATUS "TXN_FAILURE" and that
// RESPMSG). The field is the seam for tests: a test may put in its own Gateway.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public class PaytmPGService {

    /** Hands one order, with its parameters as the app filled them in, to the payment gateway. */
    public interface Gateway {
        void startPaymentTransaction(Map<String, String> order, PaytmPaymentTransactionCallback callback);
    }

    public static final String DECLINED = "The transaction was not paid: no payment gateway answers here.";

    public static Gateway gateway = new Gateway() {
        @Override
        public void startPaymentTransaction(Map<String, String> order, PaytmPaymentTransactionCallback callback) {
            Bundle response = new Bundle();
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPMSG", DECLINED);
            callback.onTransactionFailure(DECLINED, response);
        }
    };

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** The third argument is the client certificate, which the app does not give (null). */
    public void initialize(PaytmOrder order, PaytmMerchant merchant, Object clientCertificate) {
        this.order = order;
    }

    /** The two options of the gateway's payment page; there is no page here. */
    public void startPaymentTransaction(Context context, boolean option1, boolean option2,
            PaytmPaymentTransactionCallback callback) {
        gateway.startPaymentTransaction(order.requestParameters, callback);
    }
}
