// Stand-in for the CleverTap SDK (an engagement service that is not served here). This exception is
// what CleverTapAPI.getInstance declares when the app lacks the permissions CleverTap needs; the
// stand-in needs none, so it is declared but never thrown.
package com.clevertap.android.sdk.exceptions;

public class CleverTapPermissionsNotSatisfied extends Exception {
}
