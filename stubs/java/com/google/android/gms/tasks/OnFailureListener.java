// Stand-in for the play-services Tasks classes (com.google.android.gms.tasks), written from the
// app's callers; part of the Google sign-in stand-in with one local account.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
