/* Stand-in for the Facebook Audience Network SDK, which no registry here serves: it shows no ad. */
package com.facebook.ads;

public interface Ad {
}
