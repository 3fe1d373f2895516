// Stand-in for the Millennial Media ad SDK: an ad placement, as handed to a RequestListener.
package com.millennialmedia.android;

public interface MMAd {

    String getApid();
}
