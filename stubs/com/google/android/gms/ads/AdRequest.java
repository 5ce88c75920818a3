/* Stand-in for Google Mobile Ads (AdMob), which no registry here serves: every request answers no fill. */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
