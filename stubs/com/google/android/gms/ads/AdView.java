// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad network is reached.
// A plain view that holds the banner's place in a layout; it shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
