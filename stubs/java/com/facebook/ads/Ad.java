package com.facebook.ads;

/** Stand-in for the ad service's ad (ad services are not rebuilt here). */
public interface Ad {
}
