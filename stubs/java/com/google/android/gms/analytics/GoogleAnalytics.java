// Stand-in for the Google Analytics SDK: there is no analytics server here. getInstance gives one
// object per process, newTracker makes the trackers that keep and log their hits, and
// dispatchLocalHits logs and empties what the trackers still hold.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final List<Tracker> trackers = new ArrayList<Tracker>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker(trackingId);
        trackers.add(tracker);
        return tracker;
    }

    public synchronized void dispatchLocalHits() {
        for (Tracker tracker : trackers) {
            Log.i("GoogleAnalytics", "dispatch " + tracker.dispatch() + " hits of " + tracker.getTrackingId());
        }
    }
}
