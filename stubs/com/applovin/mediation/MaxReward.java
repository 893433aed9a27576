// Stand-in for AppLovin MAX: not the real library.
package com.applovin.mediation;

public class MaxReward {
}
