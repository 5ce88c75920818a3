/* Stand-in for Google Mobile Ads (AdMob), which no registry here serves: every request answers no fill. */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
