/*
 * A plain AppCompatTextView with the code and XML-inflation constructors. It adds no behaviour of
 * its own.
 */
package com.belvovia.soundtouch.utils.stopwatch;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for the recording time.
 */
public class TimeView extends AppCompatTextView {

    public TimeView(Context context) {
        super(context);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
