// Stand-in for AdMob's AdSize (Google Mobile Ads SDK): the placeholder banner fills its frame whatever the size.
package com.google.android.gms.ads;

public enum AdSize {
    SMART_BANNER
}
