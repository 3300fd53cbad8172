// Stand-in for the Citrus payment SDK (a payment gateway that is not served here). The answer of a
// Citrus task: a response (JSON text) or, when it failed, an error message.
package com.citrus.mobile;

public interface Callback {

    void onTaskexecuted(String response, String error);
}
