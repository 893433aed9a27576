// Stand-in for Facebook Audience Network: not the real library.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class NativeAdView {
    /** The rendered ad: a plain grey block 400 x 300 pixels. */
    public static View render(Context context, NativeAd nativeAd) {
        View view = new View(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                setMeasuredDimension(400, 300);
            }
        };
        view.setBackgroundColor(Color.GRAY);
        return view;
    }
}
