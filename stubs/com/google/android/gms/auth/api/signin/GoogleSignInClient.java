// Stand-in for Google Sign-In (not served here): only the members the app calls. The sign-in
// intent names Google's account picker, which is not installed here: whoever answers the
// activity result plays the picker (see GoogleSignIn.signInAccount).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Task<Void> signOut() {
        // Signs nothing out, while the library's signOut clears the cached account.
        return new Task<>(null, null);
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
