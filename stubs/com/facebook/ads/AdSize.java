// Stand-in for Facebook Audience Network's AdSize: the placeholder banner fills its frame whatever the size.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_90
}
