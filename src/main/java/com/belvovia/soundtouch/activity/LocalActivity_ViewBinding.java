/*
 * Stores LocalActivity's recycleView RecyclerView in mRecyclerView and throws if the layout lacks
 * it or it has another type. unbind clears target first, so it works once and then throws on a
 * later call.
 */
package com.belvovia.soundtouch.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.soundtouch.R;

public class LocalActivity_ViewBinding implements Unbinder {
  private LocalActivity target;

  /**
   * Lookup begins at the decor view, so setContentView must come first.
   */
  public LocalActivity_ViewBinding(LocalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocalActivity_ViewBinding(LocalActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LocalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
