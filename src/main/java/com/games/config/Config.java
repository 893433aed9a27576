package com.games.config;

/**
 * Ad unit and placement ids. The AdMob ids are Google's published test units; replace them, and
 * the Facebook placeholder, with the game's own before a release.
 */
public class Config {
    public static final String ADMODE_FULL_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String ADMODE_GIFT_ID = "ca-app-pub-3940256099942544/5224354917";
    public static final String ADMODE_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String FB_NATIVE_ID = "YOUR_FB_NATIVE_PLACEMENT_ID";
}
