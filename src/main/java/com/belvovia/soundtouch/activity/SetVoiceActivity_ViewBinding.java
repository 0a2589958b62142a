/*
 * Finds the share, btn_back and btn_save views and wires each to the SetVoiceActivity method of
 * the same role through ButterKnife's debouncing listener. Each view is kept in a field so that
 * unbind can remove its listener later. A missing view makes the constructor throw.
 */
package com.belvovia.soundtouch.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvovia.soundtouch.R;

/**
 * Binds the share, back and save buttons of the 调音台 to their SetVoiceActivity handlers.
 */
public class SetVoiceActivity_ViewBinding implements Unbinder {
    private SetVoiceActivity target;

    private View shareView;
    private View btnBackView;
    private View btnSaveView;

    @UiThread
    public SetVoiceActivity_ViewBinding(SetVoiceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetVoiceActivity_ViewBinding(final SetVoiceActivity target, View source) {
        this.target = target;

        // One local is reused for the three lookups; each result is saved in its own field before
        // the next lookup replaces it.
        View view;
        view = Utils.findRequiredView(source, R.id.share, "method 'share'");
        shareView = view;
        // The debouncing listener ignores further clicks that arrive in quick succession, so a
        // fast double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_back, "method 'btn_back'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_back();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_save, "method 'btn_save'");
        btnSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_save();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SetVoiceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of touching views that are
        // already released.
        this.target = null;

        // Removing the listeners drops the anonymous classes' references to the activity, letting
        // it be collected after unbind.
        shareView.setOnClickListener(null);
        shareView = null;

        btnBackView.setOnClickListener(null);
        btnBackView = null;

        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
