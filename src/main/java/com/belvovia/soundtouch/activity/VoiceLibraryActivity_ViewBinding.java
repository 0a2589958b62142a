/*
 * Binds VoiceLibraryActivity's pager and tab bar from the decor view or a given root, failing
 * through findRequiredViewAsType if an id is absent or has the wrong type. unbind nulls both
 * fields and the stored target, and throws IllegalStateException if it is called a second time.
 */
package com.belvovia.soundtouch.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.soundtouch.R;
import com.google.android.material.tabs.TabLayout;

public class VoiceLibraryActivity_ViewBinding implements Unbinder {
  private VoiceLibraryActivity target;

  public VoiceLibraryActivity_ViewBinding(VoiceLibraryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VoiceLibraryActivity_ViewBinding(VoiceLibraryActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.myViewPager, "field 'pager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabs'", TabLayout.class);
  }

  @Override
  public void unbind() {
    VoiceLibraryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.tabs = null;
  }
}
