/*
 * Stand-in for the FMOD engine's Java side (org.fmod.FMOD, not served): there is no audio engine to
 * start or stop; the native libraries that FMODUtils loads are the stand-ins in stubs/native.
 */
package org.fmod;

import android.content.Context;

public class FMOD {

    public static void init(Context context) {
    }

    public static void close() {
    }
}
