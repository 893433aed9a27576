// Stand-in for Google Mobile Ads: not the real library.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner: a view of its ad size whose load answers its listener. */
public class AdView extends View {
    private AdSize mAdSize = AdSize.BANNER;
    private AdListener mListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.post(() -> {
            if (mListener == null)
                return;
            if (MobileAds.noFill)
                mListener.onAdFailedToLoad(new LoadAdError());
            else
                mListener.onAdLoaded();
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mAdSize.getWidthInPixels(getContext()), mAdSize.getHeightInPixels(getContext()));
    }
}
