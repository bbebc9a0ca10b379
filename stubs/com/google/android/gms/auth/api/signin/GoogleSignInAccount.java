// Stand-in for Google Sign-In (not served here): only the members the app calls.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String serverAuthCode;
    private final String idToken;

    /**
     * The code and the token are given even when the options never requested them, unlike in the
     * library.
     */
    public GoogleSignInAccount(String id, String serverAuthCode, String idToken) {
        this.id = id;
        this.serverAuthCode = serverAuthCode;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public String getIdToken() {
        return idToken;
    }
}
