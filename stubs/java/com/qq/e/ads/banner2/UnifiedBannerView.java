/*
 * Stand-in for the GDT ad SDK's UnifiedBannerView (com.qq.e.ads.banner2, not served): an empty view, no
 * ad.
 */
package com.qq.e.ads.banner2;

import android.content.Context;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {

    public UnifiedBannerView(Context context) {
        super(context);
    }

    public void destroy() {
    }
}
