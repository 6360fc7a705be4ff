package com.google.firebase.iid;

/**
 * Stand-in for Firebase {@code FirebaseInstanceId} (firebase-iid of the era; the served 19.x
 * drops FirebaseInstanceIdService, so the pair is stood in). The Firebase servers cannot be had,
 * so no token is ever issued: {@code getToken()} answers null, as the real one does before a
 * token exists.
 */
public final class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return null;
    }
}
