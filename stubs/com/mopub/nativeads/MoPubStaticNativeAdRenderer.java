/* Stand-in for the MoPub SDK, which no registry here serves: it shows no ad. */
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
