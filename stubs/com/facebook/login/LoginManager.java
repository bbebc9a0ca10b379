// Stand-in for the Facebook login SDK (not served here): only the members the app calls. No
// Facebook dialog is shown: a login answers on the main thread with the token of the account
// seeded in backend/core.json.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.LoginStatusCallback;

import java.util.Collection;

public class LoginManager {
    /** The Facebook token of the account that signs in. */
    private static final String SIGN_IN_TOKEN = "facebook-token-anna";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private FacebookCallback<LoginResult> callback;
    private AccessToken currentAccessToken;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public LoginBehavior getLoginBehavior() {
        return loginBehavior;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // Ignores the callback manager, so unlike the SDK no login result ever passes through
        // onActivityResult.
        this.callback = callback;
    }

    public void logOut() {
        currentAccessToken = null;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Activity, permissions and login behavior are ignored, and with no callback registered at
        // call time no answer is ever given.
        final FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target == null) return;
            currentAccessToken = new AccessToken(SIGN_IN_TOKEN);
            target.onSuccess(new LoginResult(currentAccessToken));
        });
    }

    public void retrieveLoginStatus(Context context, LoginStatusCallback callback) {
        if (currentAccessToken != null) {
            callback.onCompleted(currentAccessToken);
        } else {
            callback.onFailure();
        }
    }
}
