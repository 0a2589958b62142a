package com.belvovia.soundtouch.helper;

import android.content.Context;
import android.content.Intent;

public class Util {

    /**
     * Opens the system share chooser for a plain text, with title as the chooser's title.
     */
    public static void goShare(Context context, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
