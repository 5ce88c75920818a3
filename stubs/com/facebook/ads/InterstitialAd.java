/* Stand-in for the Facebook Audience Network SDK, which no registry here serves: it shows no ad. */
package com.facebook.ads;

import android.content.Context;

/** Loads nothing: it is never ready, so show does nothing. */
public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadAdConfig config) {
    }

    public void show() {
    }

    public void destroy() {
    }

    public static class LoadAdConfig {
    }

    public static class LoadConfigBuilder {
        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            return this;
        }

        public LoadConfigBuilder withCacheFlags(CacheFlag flags) {
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig();
        }
    }
}
