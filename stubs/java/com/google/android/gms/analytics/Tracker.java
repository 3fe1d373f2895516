// Stand-in for the Google Analytics SDK's tracker: it sends nothing anywhere. Each hit it is sent,
// stamped with the tracker's id and current screen name, is kept in a list and logged until
// GoogleAnalytics.dispatchLocalHits empties the list.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    String getTrackingId() {
        return trackingId;
    }

    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        hit.put("trackingId", trackingId);
        if (screenName != null) {
            hit.put("screenName", screenName);
        }
        hits.add(hit);
        Log.i("Tracker", "hit " + hit);
    }

    /** Empties the kept hits and tells how many there were. */
    synchronized int dispatch() {
        int count = hits.size();
        hits.clear();
        return count;
    }
}
