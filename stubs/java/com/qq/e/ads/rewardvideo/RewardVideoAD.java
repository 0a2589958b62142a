/*
 * Stand-in for the GDT ad SDK's RewardVideoAD (com.qq.e.ads.rewardvideo, not served): no ad.
 */
package com.qq.e.ads.rewardvideo;

public class RewardVideoAD {
}
