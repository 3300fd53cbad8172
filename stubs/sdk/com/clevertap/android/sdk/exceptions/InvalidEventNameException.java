// Stand-in for the CleverTap SDK (an engagement service that is not served here). This exception is
// what the charged-event push declares for an event name CleverTap refuses; the stand-in accepts
// every name, so it is declared but never thrown.
package com.clevertap.android.sdk.exceptions;

public class InvalidEventNameException extends Exception {
}
