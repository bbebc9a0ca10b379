// Stand-in for Google Sign-In (not served here): only the members the app calls. A sign-in result
// with data gives the configured account, whose server auth code the back-end replacement accepts
// (seeded in backend/core.json); a result without data fails with status 12500 (sign-in failed).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** The account the user picks. */
    public static GoogleSignInAccount signInAccount =
            new GoogleSignInAccount("google-user-anna", "google-code-anna", "google-id-token-anna");

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) return new Task<>(null, new ApiException(new Status(12500)));
        // Any non-null intent gives signInAccount, while the library reads the account or the
        // error from the intent's extras.
        return new Task<>(signInAccount, null);
    }
}
