// Stand-in for the Facebook SDK's login (a sign-in service that is not reached here). What the
// login answers: a result, a cancelled login or an error.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
