/*
 * Stand-in for the Pangle/CSJ ad SDK's TTAdDislike (com.bytedance.sdk.openadsdk, not served): no ad.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
}
