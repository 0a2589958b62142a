/*
 * Ties a SearchActivity to its layout. It stores the delete icon, the edit box, both recycler
 * views, the panel and the eight tag texts in the activity's fields. It routes taps on the delete,
 * search and clear views to deleted, goSearch and clear. Those three views are also kept here, so
 * unbind can remove their listeners after clearing the activity's fields. The tag texts get their
 * listeners from the activity itself, not from here.
 */
package com.belvovia.soundtouch.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvovia.soundtouch.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Held only for unbind, which detaches their click listeners.
   */
  private View deletedView;
  private View goSearchView;
  private View clearView;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // The delete icon is both the delete field and the source of deleted clicks; if the id is
    // absent, the lookup fails with a message naming both.
    view = Utils.findRequiredView(source, R.id.deleted, "field 'delete' and method 'deleted'");
    target.delete = Utils.castView(view, R.id.deleted, "field 'delete'", ImageView.class);
    deletedView = view;
    // Debounced, so a burst of taps runs deleted once until the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleted();
      }
    });
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerView1 = Utils.findRequiredViewAsType(source, R.id.recycleView1, "field 'mRecyclerView1'", RecyclerView.class);
    target.searchListLay = Utils.findRequiredViewAsType(source, R.id.searchListLay, "field 'searchListLay'", LinearLayout.class);
    target.tx1 = Utils.findRequiredViewAsType(source, R.id.tx1, "field 'tx1'", TextView.class);
    target.tx2 = Utils.findRequiredViewAsType(source, R.id.tx2, "field 'tx2'", TextView.class);
    target.tx3 = Utils.findRequiredViewAsType(source, R.id.tx3, "field 'tx3'", TextView.class);
    target.tx4 = Utils.findRequiredViewAsType(source, R.id.tx4, "field 'tx4'", TextView.class);
    target.tx5 = Utils.findRequiredViewAsType(source, R.id.tx5, "field 'tx5'", TextView.class);
    target.tx6 = Utils.findRequiredViewAsType(source, R.id.tx6, "field 'tx6'", TextView.class);
    target.tx7 = Utils.findRequiredViewAsType(source, R.id.tx7, "field 'tx7'", TextView.class);
    target.tx8 = Utils.findRequiredViewAsType(source, R.id.tx8, "field 'tx8'", TextView.class);
    // goSearch and clear get only a listener and no field.
    view = Utils.findRequiredView(source, R.id.goSearch, "method 'goSearch'");
    goSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "method 'clear'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // target is cleared before anything else, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delete = null;
    target.edit = null;
    target.mRecyclerView = null;
    target.mRecyclerView1 = null;
    target.searchListLay = null;
    target.tx1 = null;
    target.tx2 = null;
    target.tx3 = null;
    target.tx4 = null;
    target.tx5 = null;
    target.tx6 = null;
    target.tx7 = null;
    target.tx8 = null;

    // Listeners are removed after the activity's fields are nulled, so the views are reached
    // through these saved references.
    deletedView.setOnClickListener(null);
    deletedView = null;
    goSearchView.setOnClickListener(null);
    goSearchView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
