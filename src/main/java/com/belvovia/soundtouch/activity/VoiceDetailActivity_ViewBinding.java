/*
 * Binds the five views of VoiceDetailActivity. The one-argument constructor looks them up in the
 * window's decor view, and the two-argument one looks them up in a given root view. Each lookup
 * uses findRequiredViewAsType, which fails when the id is absent or the view has another type.
 */
package com.belvovia.soundtouch.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.soundtouch.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VoiceDetailActivity_ViewBinding implements Unbinder {
  private VoiceDetailActivity target;

  public VoiceDetailActivity_ViewBinding(VoiceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VoiceDetailActivity_ViewBinding(VoiceDetailActivity target, View source) {
    this.target = target;

    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.recv = Utils.findRequiredViewAsType(source, R.id.recv, "field 'recv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.title_cover = Utils.findRequiredViewAsType(source, R.id.title_cover, "field 'title_cover'", ImageView.class);
    target.voice_name = Utils.findRequiredViewAsType(source, R.id.voice_name, "field 'voice_name'", TextView.class);
  }

  @Override
  public void unbind() {
    VoiceDetailActivity target = this.target;
    // The target is cleared first, so a second unbind call fails here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg = null;
    target.recv = null;
    target.refreshLayout = null;
    target.title_cover = null;
    target.voice_name = null;
  }
}
