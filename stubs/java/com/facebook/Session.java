// Stand-in for the Facebook sign-in service, which can't be had here: only the members this app calls.
package com.facebook;

import android.content.Context;

/**
 * A Facebook session. open() signs in the user held in SIGNED_IN_USER (id, name, email); a test may
 * set another one.
 */
public class Session {

    public static String[] SIGNED_IN_USER = {"fb-9001", "Fiona Tester", "fiona@example.com"};

    public interface UserCallback {
        void onUser(String id, String name, String email);
    }

    public Session(Context context) {
    }

    public void open(UserCallback callback) {
        callback.onUser(SIGNED_IN_USER[0], SIGNED_IN_USER[1], SIGNED_IN_USER[2]);
    }

    public void closeAndClearTokenInformation() {
        // no token is kept here, so there is nothing to clear
    }
}
