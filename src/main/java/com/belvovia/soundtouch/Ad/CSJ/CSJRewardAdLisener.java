package com.belvovia.soundtouch.Ad.CSJ;

/**
 * Told when a rewarded ad has been watched to the end.
 */
public interface CSJRewardAdLisener {
    void FetchReward();
}
