/* Stand-in for the MoPub SDK, which no registry here serves: it shows no ad. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
