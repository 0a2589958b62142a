/*
 * Wires HomeTapActivity's @OnClick methods to their views. The constructor finds each view by id
 * in the given root and attaches a DebouncingOnClickListener that calls the matching activity
 * method, keeping the view so unbind can detach it later. unbind clears the target first, so a
 * second call throws, then removes each listener and drops every view reference.
 */
package com.belvovia.soundtouch.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvovia.soundtouch.R;

public class HomeTapActivity_ViewBinding implements Unbinder {
    private HomeTapActivity target;

    private View voiceBagView;
    private View homeWindowView;
    private View homeCourseView;
    private View homeCollectionView;
    private View iconMyView;
    private View iconRecordView;
    private View iconGuidView;


    @UiThread
    public HomeTapActivity_ViewBinding(HomeTapActivity target) {
        // With no explicit root, the activity window's decor view is searched, which covers the
        // whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeTapActivity_ViewBinding(final HomeTapActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout. The string names the bound
        // method so the error message can point to it.
        view = Utils.findRequiredView(source, R.id.fragment_one_user_guide, "method 'voice_bag'");
        voiceBagView = view;
        // The debouncing listener ignores taps that arrive right after another debounced click, so
        // a quick double tap calls voice_bag once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.voice_bag();
            }
        });


        view = Utils.findRequiredView(source, R.id.fragment_one_open_floatwin, "method 'home_window'");
        homeWindowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.home_window();
            }
        });


        view = Utils.findRequiredView(source, R.id.fragment_one_voice_change, "method 'home_course'");
        homeCourseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.home_course();
            }
        });


        view = Utils.findRequiredView(source, R.id.fragment_one_collection, "method 'home_collection'");
        homeCollectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.home_collection();
            }
        });


        view = Utils.findRequiredView(source, R.id.fragment_one_setting, "method 'icon_my'");
        iconMyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.icon_my();
            }
        });

        view = Utils.findRequiredView(source, R.id.fragment_one_recordsave, "method 'icon_record'");
        iconRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.icon_record();
            }
        });

        // hold_view is bound to icon_guid, which opens StringListActivity.
        view = Utils.findRequiredView(source, R.id.hold_view, "method 'icon_guid'");
        iconGuidView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.icon_guid();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        HomeTapActivity target = this.target;
        // A second unbind finds target already null and fails here before touching any of the
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing each listener drops the anonymous listener's reference to the activity, and
        // nulling the field drops the binder's reference to the view.
        voiceBagView.setOnClickListener(null);
        voiceBagView = null;

        homeWindowView.setOnClickListener(null);
        homeWindowView = null;


        homeCourseView.setOnClickListener(null);
        homeCourseView = null;

        homeCollectionView.setOnClickListener(null);
        homeCollectionView = null;

        iconMyView.setOnClickListener(null);
        iconMyView = null;

        iconRecordView.setOnClickListener(null);
        iconRecordView = null;

        iconGuidView.setOnClickListener(null);
        iconGuidView = null;

    }
}
