/* Stand-in for the Google Mobile Ads SDK: only the members KActivity calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

/** Shows a plain grey placeholder of the ad size instead of an ad. */
public class AdView extends FrameLayout {
    static final String TAG = "Ads";

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        final float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams(Math.round(adSize.widthDp * density), Math.round(adSize.heightDp * density)));
        setBackgroundColor(Color.GRAY);
    }

    /**
     * Only logs, as do pause, resume and destroy; the SDK requests and shows a real ad.
     */
    public void loadAd(AdRequest adRequest) {
        Log.i(TAG, "banner " + adUnitId + " loaded");
    }

    public void pause() {
        Log.i(TAG, "banner paused");
    }

    public void resume() {
        Log.i(TAG, "banner resumed");
    }

    public void destroy() {
        Log.i(TAG, "banner destroyed");
    }
}
