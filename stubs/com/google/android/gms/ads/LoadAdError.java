/* Stand-in for Google Mobile Ads (AdMob), which no registry here serves: every request answers no fill. */
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
