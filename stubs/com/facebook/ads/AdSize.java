// Stand-in for Facebook Audience Network: not the real library.
package com.facebook.ads;

public class AdSize {
    /** Width -1: as wide as the screen. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);
    private final int mWidth, mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
