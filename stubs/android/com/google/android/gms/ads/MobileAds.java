/*
 * Stand-in for Google Mobile Ads' MobileAds, which no registry here serves. It keeps nothing and
 * talks to no ad service: the app's calls run, and no ad is ever served.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
