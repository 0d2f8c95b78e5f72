package com.google.android.gms.analytics;

import android.content.Context;

/** Stand-in for the analytics SDK, which can't be had here: its trackers write hits to the log. */
public class GoogleAnalytics {

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
