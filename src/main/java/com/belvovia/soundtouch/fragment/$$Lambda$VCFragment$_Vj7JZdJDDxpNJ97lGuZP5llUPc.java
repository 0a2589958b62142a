/*
 * Provides one shared click listener through INSTANCE. The private constructor allows no other
 * instances, and its onClick does nothing.
 */
package com.belvovia.soundtouch.fragment;

import android.view.View;

public final class $$Lambda$VCFragment$_Vj7JZdJDDxpNJ97lGuZP5llUPc implements View.OnClickListener {
    public static final $$Lambda$VCFragment$_Vj7JZdJDDxpNJ97lGuZP5llUPc INSTANCE =
            new $$Lambda$VCFragment$_Vj7JZdJDDxpNJ97lGuZP5llUPc();

    private $$Lambda$VCFragment$_Vj7JZdJDDxpNJ97lGuZP5llUPc() {
    }

    @Override
    public final void onClick(View view) {

    }
}
