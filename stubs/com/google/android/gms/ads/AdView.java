// Plain stand-in for Google Mobile Ads' AdView (an ad service, not served by any registry here):
// a view that takes its place in layouts and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads nothing: no ad is fetched or shown. */
    public void loadAd(AdRequest request) {
    }
}
