/*
 * Stand-in for the ad service's banner view (play-services-ads is not served, and no ad server
 * answers here): a view that layouts can hold. loadAd has nothing to fetch, so the banner stays
 * empty and takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
