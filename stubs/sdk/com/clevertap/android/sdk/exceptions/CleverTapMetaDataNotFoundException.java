// Stand-in for the CleverTap SDK (an engagement service that is not served here). This exception is
// what CleverTapAPI.getInstance declares when the app's CleverTap account settings are missing; the
// stand-in needs no account, so it is declared but never thrown.
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends Exception {
}
