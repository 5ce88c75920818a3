/*
 * Stores a "rated" flag and an integer counter in a private SharedPreferences file named
 * PHOTO_CAPTIONS. increaseCounter reads the current value and writes it back plus one with apply.
 * The counter defaults to 1 when absent, so the first increase stores 2. isRated defaults to
 * false.
 */
package com.ralsanix.photo.captions;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {
    private static final String PHOTO_CAPTIONS = "PHOTO_CAPTIONS";

    public static boolean isRated(Context context) {
        return context.getSharedPreferences(PHOTO_CAPTIONS, Context.MODE_PRIVATE)
                .getBoolean("is_rated", false);
    }

    public static void setRated(Context context, boolean rated) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PHOTO_CAPTIONS, Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_rated", rated);
        editor.apply();
    }

    public static void increaseCounter(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PHOTO_CAPTIONS, Context.MODE_PRIVATE).edit();
        // The read and the write are separate steps, so two calls running together can lose an
        // increment.
        editor.putInt("counter", getCounter(context) + 1);
        editor.apply();
    }

    public static int getCounter(Context context) {
        return context.getSharedPreferences(PHOTO_CAPTIONS, Context.MODE_PRIVATE)
                .getInt("counter", 1);
    }
}
