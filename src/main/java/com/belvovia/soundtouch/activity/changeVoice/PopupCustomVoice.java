/*
 * Builds a focusable full-width popup from layout_popcustom and listens to its three seek bars
 * itself. Each bar change refreshes all three labels. The getters turn the current progress into
 * values, so the caller reads them when save is clicked. The save button calls the listener only
 * if one has been set, and the popup does not dismiss itself.
 */
package com.belvovia.soundtouch.activity.changeVoice;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvovia.soundtouch.R;

import java.util.Locale;

/**
 * Popup of the custom effect: speed and pitch (0.5 to 2.0, 1.0 unchanged) and tremolo depth
 * (0 to 1) from three seek bars; its save button hands them to the listener.
 */
public class PopupCustomVoice extends PopupWindow implements SeekBar.OnSeekBarChangeListener {

    private final SeekBar seekSpeed;
    private final SeekBar seekPitch;
    private final SeekBar seekTremolo;
    private final TextView textSpeed;
    private final TextView textPitch;
    private final TextView textTremolo;
    private popCustomClickListener popCustomClickListener;

    public interface popCustomClickListener {
        void clickSave();
    }

    public PopupCustomVoice(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_popcustom, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background drawable lets touches outside the focusable popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        View view = getContentView();
        seekSpeed = view.findViewById(R.id.pop_seek_speed);
        seekPitch = view.findViewById(R.id.pop_seek_pitch);
        seekTremolo = view.findViewById(R.id.pop_seek_tremolo);
        textSpeed = view.findViewById(R.id.pop_text_speed);
        textPitch = view.findViewById(R.id.pop_text_pitch);
        textTremolo = view.findViewById(R.id.pop_text_tremolo);
        seekSpeed.setOnSeekBarChangeListener(this);
        seekPitch.setOnSeekBarChangeListener(this);
        seekTremolo.setOnSeekBarChangeListener(this);
        // Fills the labels from the initial progress before any change arrives.
        showValues();
        view.findViewById(R.id.pop_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popCustomClickListener != null) {
                    popCustomClickListener.clickSave();
                }
            }
        });
    }

    public void setPopCustomClickListener(popCustomClickListener listener) {
        this.popCustomClickListener = listener;
    }

    public float getSpeed() {
        // Value is progress / 100 + 0.5: progress 50 gives 1.00 and 150 gives 2.00, so the stated
        // range holds when the bar's max is 150.
        return 0.5f + seekSpeed.getProgress() / 100f;
    }

    public float getPitch() {
        return 0.5f + seekPitch.getProgress() / 100f;
    }

    public float getTremolo() {
        // Progress maps straight to depth: 30 gives 0.30, and the 0 to 1 range needs a max of 100.
        return seekTremolo.getProgress() / 100f;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for both user and programmatic changes, so the labels always match the bars.
        showValues();
    }

    private void showValues() {
        // Locale.US keeps a dot as the decimal mark whatever the device locale is.
        textSpeed.setText(String.format(Locale.US, "%.2f", getSpeed()));
        textPitch.setText(String.format(Locale.US, "%.2f", getPitch()));
        textTremolo.setText(String.format(Locale.US, "%.2f", getTremolo()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
