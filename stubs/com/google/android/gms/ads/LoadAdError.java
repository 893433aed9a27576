// Stand-in for Google Mobile Ads: not the real library.
package com.google.android.gms.ads;

/** A request that no ad filled. */
public class LoadAdError extends AdError {
}
