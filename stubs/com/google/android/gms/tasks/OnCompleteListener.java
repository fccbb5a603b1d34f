/*
 * Stand-in for Google Play services' task listener (part of the Firebase Cloud Messaging stand-in).
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
