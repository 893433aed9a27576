// Stand-in for AppLovin MAX: not the real library.
package com.applovin.mediation;

/** One filled ad: each impression pays a fixed revenue of 0.001 USD from the network "stand-in". */
public class MaxAd {
    private final String mAdUnitId;
    private final MaxAdFormat mFormat;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        mAdUnitId = adUnitId;
        mFormat = format;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public String getNetworkName() {
        return "stand-in";
    }

    public MaxAdFormat getFormat() {
        return mFormat;
    }

    public double getRevenue() {
        return 0.001;
    }
}
