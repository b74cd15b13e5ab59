package com.facebook.ads;

/** Stand-in for the ad service's error (ad services are not rebuilt here). */
public class AdError {
}
