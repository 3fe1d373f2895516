// Stand-in for the Millennial Media ad SDK: the callbacks of an ad request. RequestListenerImpl
// does nothing on either, so callers override only what they need.
package com.millennialmedia.android;

public interface RequestListener {

    void requestCompleted(MMAd mmAd);

    void requestFailed(MMAd mmAd, MMException exception);

    class RequestListenerImpl implements RequestListener {

        @Override
        public void requestCompleted(MMAd mmAd) {
        }

        @Override
        public void requestFailed(MMAd mmAd, MMException exception) {
        }
    }
}
