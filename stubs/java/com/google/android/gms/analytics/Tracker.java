package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/** Stand-in for the analytics tracker: each hit sent is written to the log under "Analytics". */
public class Tracker {

    public static final String TAG = "Analytics";

    private final String mTrackingId;
    private String mScreenName;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> params = new TreeMap<>(hit);
        if (mScreenName != null) {
            params.put("screen", mScreenName);
        }
        Log.i(TAG, mTrackingId + " " + params);
    }
}
