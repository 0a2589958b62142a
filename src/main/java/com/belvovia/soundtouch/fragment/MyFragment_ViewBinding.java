package com.belvovia.soundtouch.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvovia.soundtouch.R;

/**
 * Keeps the four clicked views so unbind can detach their listeners.
 */
public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  private View view7f0a01b6;

  private View view7f0a0023;

  private View view7f0a00df;

  private View view7f0a02a0;

  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source. The text names the method in that
    // error.
    view = Utils.findRequiredView(source, R.id.openVip, "method 'openVip'");
    view7f0a01b6 = view;
    // DebouncingOnClickListener drops extra taps that arrive before it re-enables on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openVip();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_view, "method 'openAbout'");
    view7f0a0023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'feedback'");
    view7f0a00df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.update, "method 'update'");
    view7f0a02a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
  }

  @Override
  public void unbind() {
    // unbind may run once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners drops their references to target.
    view7f0a01b6.setOnClickListener(null);
    view7f0a01b6 = null;
    view7f0a0023.setOnClickListener(null);
    view7f0a0023 = null;
    view7f0a00df.setOnClickListener(null);
    view7f0a00df = null;
    view7f0a02a0.setOnClickListener(null);
    view7f0a02a0 = null;
  }
}
