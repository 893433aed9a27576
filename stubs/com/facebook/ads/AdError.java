// Stand-in for Facebook Audience Network: not the real library.
package com.facebook.ads;

public class AdError {
}
