// Stand-in for Firebase's FirebaseInstanceId (firebase-iid is served by no registry here).
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Hands out this install's device token, made once on first use.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) token = UUID.randomUUID().toString();
        return token;
    }
}
