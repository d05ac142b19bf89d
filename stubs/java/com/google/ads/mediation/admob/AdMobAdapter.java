/*
 * Stand-in for the AdMob mediation adapter: only a key for the network extras of an AdRequest.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
