// Stand-in for the Millennial Media ad SDK's banner view, usable in layouts. There is no ad
// server here: getAd requests an ad for the placement and the request fails, so the view stays an
// empty space of the placement's size (setWidth/setHeight, in dp).
package com.millennialmedia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public class MMAdView extends View {

    private String apid;
    private MMRequest request;
    private int placementWidth;
    private int placementHeight;

    public MMAdView(Context context) {
        super(context);
    }

    public MMAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setApid(String apid) {
        this.apid = apid;
    }

    public void setMMRequest(MMRequest request) {
        this.request = request;
    }

    public void setWidth(int width) {
        placementWidth = width;
        requestLayout();
    }

    public void setHeight(int height) {
        placementHeight = height;
        requestLayout();
    }

    public void getAd() {
        MMException failure = new MMException("No ad server: no banner for " + apid);
        Log.i("MMAdView", placementWidth + "x" + placementHeight + " " + apid + " : RequestFailed : " + failure);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (placementWidth > 0 && placementHeight > 0) {
            setMeasuredDimension(
                    resolveSize(dp(placementWidth), widthMeasureSpec),
                    resolveSize(dp(placementHeight), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
