// Stand-in for Google Mobile Ads (not the real SDK): ads "load" at once and show nothing real.
// The banner is a plain coloured view with a label, so that it shows where an ad would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight(adSize.height);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
