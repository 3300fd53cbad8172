// Stand-in for the Citrus payment SDK (a payment gateway that is not served here). No payment is made:
// a charge, by card or by net banking, is handed with its bill to the static gateway, whose default
// answers every bill unpaid: no response and the error DECLINED, which the app shows. The field is
// the seam for tests: a test may put in its own Gateway (a paying one answers a JSON response with
// the "redirectUrl" of the payment page).
package com.citrus.payment;

import com.citrus.card.Card;
import com.citrus.mobile.Callback;
import com.citrus.netbank.Bank;

public class PG {

    /** Charges one bill, as the merchant's bill page answered it (JSON text, or null). */
    public interface Gateway {
        void charge(String bill, Callback callback);
    }

    public static final String DECLINED = "The transaction was not paid: no payment gateway answers here.";

    public static Gateway gateway = new Gateway() {
        @Override
        public void charge(String bill, Callback callback) {
            callback.onTaskexecuted(null, DECLINED);
        }
    };

    private final Bill bill;

    public PG(Card card, Bill bill, UserDetails userDetails) {
        this.bill = bill;
    }

    public PG(Bank bank, Bill bill, UserDetails userDetails) {
        this.bill = bill;
    }

    public void charge(Callback callback) {
        gateway.charge(bill.bill, callback);
    }
}
