package com.facebook.ads;

/** Stand-in for the ad service's banner sizes (ad services are not rebuilt here). */
public enum AdSize {
    RECTANGLE_HEIGHT_250
}
