// Stand-in for the Facebook SDK's CallbackManager, which is not rebuilt: no login or share callback is
// registered here, so no activity result is the SDK's.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
