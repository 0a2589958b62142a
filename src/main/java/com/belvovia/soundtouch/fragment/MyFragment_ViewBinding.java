/*
 * Butter Knife binding for MyFragment: the constructor finds each of the four clickable views in
 * source, failing if any is missing, and forwards their clicks to the matching MyFragment method.
 * The views are kept in fields so that unbind can remove the listeners and drop every reference to
 * the fragment and its views.
 */
package com.belvovia.soundtouch.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvovia.soundtouch.R;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  private View openVipView;

  private View openAboutView;

  private View feedbackView;

  private View updateView;

  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.openVip, "method 'openVip'");
    openVipView = view;
    // DebouncingOnClickListener ignores a second click that arrives before its reset is posted, so
    // a quick double tap runs openVip once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openVip();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_view, "method 'openAbout'");
    openAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'feedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.update, "method 'update'");
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    openVipView.setOnClickListener(null);
    openVipView = null;
    openAboutView.setOnClickListener(null);
    openAboutView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    updateView.setOnClickListener(null);
    updateView = null;
  }
}
