// Stand-in for the Facebook login SDK (not served here): only the members the app calls.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
