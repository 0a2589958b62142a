/*
 * Connects DalyListActivity's recycler view field and its share and goVip click handlers to views
 * in a given root, and undoes that in unbind. The two clickable views are kept in fields so unbind
 * can remove their listeners.
 */
package com.belvovia.soundtouch.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvovia.soundtouch.R;

public class DalyListActivity_ViewBinding implements Unbinder {
  private DalyListActivity target;

  private View shareView;

  private View goVipView;

  public DalyListActivity_ViewBinding(DalyListActivity target) {
    // Uses the window's decor view as the root, so every view in the activity can be found.
    this(target, target.getWindow().getDecorView());
  }

  public DalyListActivity_ViewBinding(final DalyListActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw, naming the field or method in the message, when the id is
    // absent from the root.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.main_tab_radio_group, "method 'share'");
    shareView = view;
    // The debouncing listener forwards clicks to the activity methods, dropping extra clicks that
    // arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.direct, "method 'goVip'");
    goVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goVip();
      }
    });
  }

  @Override
  public void unbind() {
    DalyListActivity target = this.target;
    // A second unbind fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Listeners are removed so the views no longer reference the activity.
    shareView.setOnClickListener(null);
    shareView = null;
    goVipView.setOnClickListener(null);
    goVipView = null;
  }
}
