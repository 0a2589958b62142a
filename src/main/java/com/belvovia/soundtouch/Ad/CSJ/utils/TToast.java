package com.belvovia.soundtouch.Ad.CSJ.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the ad flows.
 */
public class TToast {

    public static void show(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
