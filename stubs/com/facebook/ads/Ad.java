// Stand-in for Facebook Audience Network's Ad: what an ad event comes from.
package com.facebook.ads;

public interface Ad {
}
