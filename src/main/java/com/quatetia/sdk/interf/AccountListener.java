package com.quatetia.sdk.interf;

/**
 * The player's account: login, bind, logout and, where the server reports it, deletion.
 */
public abstract class AccountListener {
    public void didAccountDeleted(String uid) {
    }

    public abstract void didLoginSuccess(String uid, String token);

    public abstract void didBindSuccess(String uid, String token);

    public abstract void didLogout();
}
