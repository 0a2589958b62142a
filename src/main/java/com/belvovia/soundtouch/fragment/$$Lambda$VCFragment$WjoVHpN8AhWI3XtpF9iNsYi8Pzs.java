/*
 * Provides one shared click listener through INSTANCE. Its private constructor blocks other
 * instances, and onClick ignores every click.
 */
package com.belvovia.soundtouch.fragment;

import android.view.View;

public final class $$Lambda$VCFragment$WjoVHpN8AhWI3XtpF9iNsYi8Pzs implements View.OnClickListener {
    public static final $$Lambda$VCFragment$WjoVHpN8AhWI3XtpF9iNsYi8Pzs INSTANCE =
            new $$Lambda$VCFragment$WjoVHpN8AhWI3XtpF9iNsYi8Pzs();

    private $$Lambda$VCFragment$WjoVHpN8AhWI3XtpF9iNsYi8Pzs() {
    }

    @Override
    public final void onClick(View view) {

    }
}
