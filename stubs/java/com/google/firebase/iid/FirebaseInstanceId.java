package com.google.firebase.iid;

/**
 * Stand-in for Firebase's FirebaseInstanceId (see FirebaseInstanceIdService). No messaging
 * service registers this app, so it holds no token.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return null;
    }
}
