// Stand-in for the Facebook login SDK (not served here): only the members the app calls. The
// stand-in LoginManager answers by itself, so no activity result is needed.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Ignores every result and answers false, while the SDK's manager passes results on to
            // registered callbacks.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
