/*
 * Provides one shared click listener through INSTANCE. The private constructor blocks other
 * instances, and onClick does nothing with the click.
 */
package com.belvovia.soundtouch.fragment;

import android.view.View;

public final class $$Lambda$VCFragment$7PPA48Xfmu3l681zRvX5LKKJznE implements View.OnClickListener {
    public static final $$Lambda$VCFragment$7PPA48Xfmu3l681zRvX5LKKJznE INSTANCE =
            new $$Lambda$VCFragment$7PPA48Xfmu3l681zRvX5LKKJznE();

    private $$Lambda$VCFragment$7PPA48Xfmu3l681zRvX5LKKJznE() {
    }

    @Override
    public final void onClick(View view) {

    }
}
