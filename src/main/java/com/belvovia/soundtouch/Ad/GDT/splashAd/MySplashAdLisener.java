/*
 * Callback that AdSplash invokes through next() once the splash may proceed.
 */
package com.belvovia.soundtouch.Ad.GDT.splashAd;

public interface MySplashAdLisener {
    void splashANext();
}
