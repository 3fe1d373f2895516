// Stand-in for the Millennial Media ad SDK: the targeting of an ad request. The app sets no
// targeting, so it holds nothing.
package com.millennialmedia.android;

public class MMRequest {
}
