package com.belvovia.soundtouch.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvovia.soundtouch.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View view2131362058;

  private View view2131362056;

  private View view2131362057;

  private View view2131362055;

  private View view2131362069;

  private View view2131362065;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Looks up views from the activity's decor view, which covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the bound hierarchy, so every @OnClick id
    // must be present.
    view = Utils.findRequiredView(source, R.id.home_window, "method 'home_window'");
    view2131362058 = view;
    // Debouncing drops a second click that arrives before the main loop runs again, so a double
    // tap starts one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home_window();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_course, "method 'home_course'");
    view2131362056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home_course();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_voice, "method 'home_voice'");
    view2131362057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home_voice();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_collection, "method 'home_collection'");
    view2131362055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home_collection();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_voice_library, "method 'icon_voice_library'");
    view2131362069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.icon_voice_library();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_my, "method 'icon_my'");
    view2131362065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.icon_my();
      }
    });
  }

  @Override
  public void unbind() {
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener stops the views from keeping the activity reachable.
    view2131362058.setOnClickListener(null);
    view2131362058 = null;
    view2131362056.setOnClickListener(null);
    view2131362056 = null;
    view2131362057.setOnClickListener(null);
    view2131362057 = null;
    view2131362055.setOnClickListener(null);
    view2131362055 = null;
    view2131362069.setOnClickListener(null);
    view2131362069 = null;
    view2131362065.setOnClickListener(null);
    view2131362065 = null;
  }
}
