/*
 * Wires five of MainTapActivity's views to its click methods. Each view found is stored in a field
 * so that unbind can later detach its listener. The constructor takes the views from the given
 * root view, or from the activity's window decor view when only the activity is passed. Each
 * listener is a DebouncingOnClickListener, which filters out clicks that come in quick succession.
 */
package com.belvovia.soundtouch.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvovia.soundtouch.R;

public class MainTapActivity_ViewBinding implements Unbinder {
  private MainTapActivity target;

  private View voiceBagView;

  private View homeWindowView;

  private View homeCourseView;

  private View homeCollectionView;

  private View iconMyView;

  public MainTapActivity_ViewBinding(MainTapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainTapActivity_ViewBinding(final MainTapActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout. The text names the method it
    // was meant for, to identify it in that error.
    view = Utils.findRequiredView(source, R.id.iv_camera, "method 'voice_bag'");
    voiceBagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voice_bag();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_picture, "method 'home_window'");
    homeWindowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home_window();
      }
    });
    view = Utils.findRequiredView(source, R.id.re_driving, "method 'home_course'");
    homeCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home_course();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_idcard, "method 'home_collection'");
    homeCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home_collection();
      }
    });
    view = Utils.findRequiredView(source, R.id.topicture, "method 'icon_my'");
    iconMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.icon_my();
      }
    });
  }

  @Override
  public void unbind() {
    MainTapActivity target = this.target;
    // A second unbind fails here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners drops their references to the activity, and the fields are nulled so
    // that the views themselves are released.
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
  }
}
