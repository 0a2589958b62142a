/*
 * Provides one shared click listener through INSTANCE. The private constructor blocks outside
 * creation, and onClick leaves the click unhandled.
 */
package com.belvovia.soundtouch.fragment;

import android.view.View;

public final class $$Lambda$VCFragment$ahnYCiy2kdrDLQFYxHXjedJ9awI implements View.OnClickListener {
    public static final $$Lambda$VCFragment$ahnYCiy2kdrDLQFYxHXjedJ9awI INSTANCE =
            new $$Lambda$VCFragment$ahnYCiy2kdrDLQFYxHXjedJ9awI();

    private $$Lambda$VCFragment$ahnYCiy2kdrDLQFYxHXjedJ9awI() {
    }

    @Override
    public final void onClick(View view) {

    }
}
