/* Stand-in for the ad network SDK (not served here): only the members the app calls. */
package com.google.ads.mediation.admob;

/** Names the network whose extras a request carries. */
public class AdMobAdapter {
}
