package com.google.android.gms.ads;

/** Stand-in for the ad service's listener: a() is called when an ad has loaded, which never happens here. */
public abstract class AdListener {
    public void a() {
    }
}
