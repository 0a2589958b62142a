/*
 * Connects a ProblemActivity to its layout by looking up the five answer texts and five arrow
 * images into the activity's fields. It attaches click listeners that call the matching handlers,
 * including the feedback button bt, which has no field. The clicked views are also kept in this
 * object's own fields, so unbind can detach their listeners after the activity's references have
 * been nulled. Each binding object can be unbound only once.
 */
package com.belvovia.soundtouch.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvovia.soundtouch.R;

public class ProblemActivity_ViewBinding implements Unbinder {
  private ProblemActivity target;

  /**
   * Kept only so unbind can remove the listeners, because the activity's own fields are cleared
   * before that step.
   */
  private View img1View;
  private View img2View;
  private View img3View;
  private View img4View;
  private View img5View;
  private View btView;

  public ProblemActivity_ViewBinding(ProblemActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public ProblemActivity_ViewBinding(final ProblemActivity target, View source) {
    this.target = target;

    View view;
    target.de1 = Utils.findRequiredViewAsType(source, R.id.de1, "field 'de1'", TextView.class);
    target.de2 = Utils.findRequiredViewAsType(source, R.id.de2, "field 'de2'", TextView.class);
    target.de3 = Utils.findRequiredViewAsType(source, R.id.de3, "field 'de3'", TextView.class);
    target.de4 = Utils.findRequiredViewAsType(source, R.id.de4, "field 'de4'", TextView.class);
    target.de5 = Utils.findRequiredViewAsType(source, R.id.de5, "field 'de5'", TextView.class);
    // Each image id is fetched once and used both as a field, after a type-checked cast, and as a
    // click source; a missing id fails with a message naming both the field and the method.
    view = Utils.findRequiredView(source, R.id.img1, "field 'img1' and method 'img1'");
    target.img1 = Utils.castView(view, R.id.img1, "field 'img1'", ImageView.class);
    img1View = view;
    // DebouncingOnClickListener ignores further taps until the main thread re-enables clicks after
    // the first one, so a fast double tap toggles an answer only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.img1();
      }
    });
    view = Utils.findRequiredView(source, R.id.img2, "field 'img2' and method 'img2'");
    target.img2 = Utils.castView(view, R.id.img2, "field 'img2'", ImageView.class);
    img2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.img2();
      }
    });
    view = Utils.findRequiredView(source, R.id.img3, "field 'img3' and method 'img3'");
    target.img3 = Utils.castView(view, R.id.img3, "field 'img3'", ImageView.class);
    img3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.img3();
      }
    });
    view = Utils.findRequiredView(source, R.id.img4, "field 'img4' and method 'img4'");
    target.img4 = Utils.castView(view, R.id.img4, "field 'img4'", ImageView.class);
    img4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.img4();
      }
    });
    view = Utils.findRequiredView(source, R.id.img5, "field 'img5' and method 'img5'");
    target.img5 = Utils.castView(view, R.id.img5, "field 'img5'", ImageView.class);
    img5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.img5();
      }
    });
    // bt is bound only as a click source; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.bt, "method 'bt'");
    btView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bt();
      }
    });
  }

  @Override
  public void unbind() {
    ProblemActivity target = this.target;
    // this.target is cleared first, so calling unbind twice throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.de1 = null;
    target.de2 = null;
    target.de3 = null;
    target.de4 = null;
    target.de5 = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.img5 = null;

    img1View.setOnClickListener(null);
    img1View = null;
    img2View.setOnClickListener(null);
    img2View = null;
    img3View.setOnClickListener(null);
    img3View = null;
    img4View.setOnClickListener(null);
    img4View = null;
    img5View.setOnClickListener(null);
    img5View = null;
    btView.setOnClickListener(null);
    btView = null;
  }
}
