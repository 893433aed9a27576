// Stand-in for Facebook Audience Network: not the real library.
package com.facebook.ads;

public class AdSettings {
    public static void setDataProcessingOptions(String[] dataProcessingOptions) {
    }
}
