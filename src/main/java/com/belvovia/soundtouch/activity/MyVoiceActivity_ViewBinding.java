/*
 * Looks up the pager and tab views of a MyVoiceActivity, stores them in its fields and clears them
 * on unbind; the one-argument constructor searches the activity's whole window decor view.
 */
package com.belvovia.soundtouch.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.soundtouch.R;
import com.google.android.material.tabs.TabLayout;

public class MyVoiceActivity_ViewBinding implements Unbinder {
  private MyVoiceActivity target;

  public MyVoiceActivity_ViewBinding(MyVoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyVoiceActivity_ViewBinding(MyVoiceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change fails at bind time.
    target.pager = Utils.findRequiredViewAsType(source, R.id.img4, "field 'pager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.mtrl_calendar_main_pane, "field 'tabs'", TabLayout.class);
  }

  @Override
  public void unbind() {
    MyVoiceActivity target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.tabs = null;
  }
}
