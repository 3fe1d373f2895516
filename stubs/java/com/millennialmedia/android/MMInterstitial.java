// Stand-in for the Millennial Media ad SDK's full-screen ad. There is no ad server here: fetch
// reports requestFailed to the listener, and with no ad loaded display shows nothing.
package com.millennialmedia.android;

import android.content.Context;
import android.util.Log;

public class MMInterstitial implements MMAd {

    private String apid;
    private MMRequest request;
    private RequestListener listener;

    public MMInterstitial(Context context) {
    }

    public void setMMRequest(MMRequest request) {
        this.request = request;
    }

    public void setApid(String apid) {
        this.apid = apid;
    }

    @Override
    public String getApid() {
        return apid;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void fetch() {
        Log.i("MMInterstitial", "fetch " + apid + " : no ad server");
        if (listener != null) {
            listener.requestFailed(this, new MMException("No ad server: no ad for " + apid));
        }
    }

    public boolean display() {
        return false;
    }
}
