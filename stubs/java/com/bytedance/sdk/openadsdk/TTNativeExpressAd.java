/*
 * Stand-in for the Pangle/CSJ ad SDK's TTNativeExpressAd (com.bytedance.sdk.openadsdk, not served): no
 * ad, nothing to release.
 */
package com.bytedance.sdk.openadsdk;

public interface TTNativeExpressAd {

    void destroy();
}
