// Stand-in for the Citrus payment SDK (a payment gateway that is not served here). The paying
// customer (firstName, lastName, email, mobileNo, street1, ... as the app fills them in); no gateway
// here reads it, so it is not kept.
package com.citrus.payment;

import org.json.JSONObject;

public class UserDetails {

    public UserDetails(JSONObject customer) {
    }
}
