/*
 * Binds the button with id submit to FeedbackActivity's button field; a missing or non-Button view
 * throws while binding. unbind nulls the field and then refuses a second call with
 * IllegalStateException.
 */
package com.belvovia.soundtouch.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.soundtouch.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Needs the content view already set, since lookup starts at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.button = Utils.findRequiredViewAsType(source, R.id.submit, "field 'button'", Button.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
  }
}
