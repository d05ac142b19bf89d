/*
 * Stand-in for the AdMob SDK: the reward of a rewarded ad. None is ever earned here, and the
 * app reads nothing from it.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
