package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the mobile ads SDK, which can't be had here: it serves no ads, it only lets the
 * app's ad code run.
 */
public class MobileAds {

    static final String TAG = "Ads";

    public static void initialize(Context context, String applicationId) {
        Log.i(TAG, "initialized for " + applicationId);
    }
}
