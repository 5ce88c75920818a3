/* Stand-in for the Facebook Audience Network SDK, which no registry here serves: it shows no ad. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdLayout extends View {
    public NativeAdLayout(Context context) {
        super(context);
    }
}
