// Stand-in for the Citrus payment SDK (a payment gateway that is not served here). A credit or debit
// card to charge; no gateway here reads it, so its details are not kept.
package com.citrus.card;

public class Card {

    public Card(String cardNumber, String expiryMonth, String expiryYear, String cvv, String nameOnCard,
                String cardType) {
    }
}
