// Stand-in for the Adjust SDK: not the real library.
package com.adjust.sdk;

public class AdjustEvent {
    final String mToken;
    double mRevenue;
    String mCurrency;

    public AdjustEvent(String eventToken) {
        mToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        mRevenue = revenue;
        mCurrency = currency;
    }
}
