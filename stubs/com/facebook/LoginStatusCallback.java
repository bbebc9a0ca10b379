// Stand-in for the Facebook login SDK (not served here): only the members the app calls.
package com.facebook;

public interface LoginStatusCallback {
    void onCompleted(AccessToken accessToken);

    void onFailure();

    void onError(Exception exception);
}
