package com.ralsanix.photo.captions;

import com.ralsanix.photo.captions.Model.Quotes;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The quotes in memory, shared by every screen. MainActivity fills it from the database; the
 * lists hold the same Quotes objects, so a like changed through one is seen in all.
 */
public class AppData {
    private static AppData instance;

    public ArrayList<Quotes> quoteDay = new ArrayList<>();
    /** Category id to that category's quotes, in order. */
    public HashMap<String, ArrayList<Quotes>> quote_map = new HashMap<>();
    public ArrayList<Quotes> allQuotelist = new ArrayList<>();
    public ArrayList<Quotes> favouriteArrayList = new ArrayList<>();

    public static synchronized AppData getInstance() {
        if (instance == null) {
            instance = new AppData();
        }
        return instance;
    }
}
