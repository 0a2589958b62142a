/*
 * Links HomeActivity's six clickable views to its handler methods. The constructor finds each view
 * by id under a root view, keeps it in a field and installs a debouncing listener that calls the
 * matching method. unbind may run once: it clears the target, removes every listener and drops the
 * stored views.
 */
package com.belvovia.soundtouch.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvovia.soundtouch.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, which marks the bindings as cleared.
   */
  private HomeActivity target;

  private View homeWindowView;

  private View homeCourseView;

  private View homeVoiceView;

  private View homeCollectionView;

  private View iconVoiceLibraryView;

  private View iconMyView;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing, and the description string names the bound
    // method in that failure.
    view = Utils.findRequiredView(source, R.id.home_window, "method 'home_window'");
    homeWindowView = view;
    // The debouncing listener drops taps that follow another tap too closely, so a double tap
    // opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home_window();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_course, "method 'home_course'");
    homeCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home_course();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_voice, "method 'home_voice'");
    homeVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home_voice();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_collection, "method 'home_collection'");
    homeCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home_collection();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_voice_library, "method 'icon_voice_library'");
    iconVoiceLibraryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.icon_voice_library();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_my, "method 'icon_my'");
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
    // A second unbind throws here instead of failing on the nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener holds the target passed to the constructor, so removing the listeners also
    // drops those references.
    homeWindowView.setOnClickListener(null);
    homeWindowView = null;
    homeCourseView.setOnClickListener(null);
    homeCourseView = null;
    homeVoiceView.setOnClickListener(null);
    homeVoiceView = null;
    homeCollectionView.setOnClickListener(null);
    homeCollectionView = null;
    iconVoiceLibraryView.setOnClickListener(null);
    iconVoiceLibraryView = null;
    iconMyView.setOnClickListener(null);
    iconMyView = null;
  }
}
