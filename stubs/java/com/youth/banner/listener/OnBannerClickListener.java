/*
 * Stand-in for Banner 1.x's listener.OnBannerClickListener (com.youth.banner, not served).
 */
package com.youth.banner.listener;

public interface OnBannerClickListener {

    /** position: index of the clicked image in the list given to setImages. */
    void OnBannerClick(int position);
}
