/*
 * Provides one shared click listener through INSTANCE. The constructor is private, so no other
 * instances exist, and onClick does nothing.
 */
package com.belvovia.soundtouch.fragment;

import android.view.View;

public final class $$Lambda$VCFragment$wjpYYCqjkqmaysImA6UwZWNt0yE implements View.OnClickListener {
    public static final $$Lambda$VCFragment$wjpYYCqjkqmaysImA6UwZWNt0yE INSTANCE =
            new $$Lambda$VCFragment$wjpYYCqjkqmaysImA6UwZWNt0yE();

    private $$Lambda$VCFragment$wjpYYCqjkqmaysImA6UwZWNt0yE() {
    }

    @Override
    public final void onClick(View view) {

    }
}
