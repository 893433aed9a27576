// Stand-in for AppLovin MAX: not the real library.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
