/* Stand-in for Google Mobile Ads (AdMob), which no registry here serves: every request answers no fill. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdClicked() {
    }

    public void onAdOpened() {
    }
}
