package com.google.android.gms.ads;

/** Stand-in for the ads SDK's listener, with the callbacks the app overrides. */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
