/* Stand-in for Google Mobile Ads (AdMob), which no registry here serves: every request answers no fill. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
