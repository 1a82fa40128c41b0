// Stand-in for Firebase Auth (not served here): a signed-in user (never delivered here).
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();
}
