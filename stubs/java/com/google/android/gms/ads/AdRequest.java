package com.google.android.gms.ads;

/** Stand-in for the ad service's request (ad services are not rebuilt here). */
public class AdRequest {

    public static class Builder {
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
