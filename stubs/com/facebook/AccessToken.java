// Stand-in for the Facebook login SDK (not served here): only the members the app calls.
package com.facebook;

public class AccessToken {
    private final String token;

    /**
     * Holds only the token string, while the SDK's token also carries the app id, user id and an
     * expiry.
     */
    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
