package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** Stand-in for the ad service's banner view: an empty view; no ad ever loads (ad services are not rebuilt here). */
public class AdView extends LinearLayout implements Ad {

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Empty here; the real AdView.loadAd requests a banner ad.
     */
    public void loadAd() {
    }
}
