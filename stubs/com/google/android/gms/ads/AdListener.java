package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener, which cannot be had here. The stand-in ad never
 * loads, so none of these is ever called.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
