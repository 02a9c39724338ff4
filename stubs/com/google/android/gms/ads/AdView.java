// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a banner that serves no ad and
// stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing; the real AdView requests a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
