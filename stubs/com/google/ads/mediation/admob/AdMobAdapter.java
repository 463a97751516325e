/* Stand-in for Google Mobile Ads' AdMobAdapter (com.google.ads.mediation.admob): plain, no network. */
package com.google.ads.mediation.admob;

/** Used only as the key of a request's network extras bundle. */
public class AdMobAdapter {
}
