package com.android.client;

/** Stand-in for the host SDK (no registry serves it): hears the result of a login. */
public interface UserCenterListener {
    void onReceiveLoginResult(boolean success);
}
