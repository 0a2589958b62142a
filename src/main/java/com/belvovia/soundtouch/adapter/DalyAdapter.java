/*
 * Lists DalyBean voices with a favorite toggle, a share button and a play highlight. Each action
 * is handed to a listener that the owner sets through setClick, setCollect or setShare. The
 * adapter itself only tracks the highlighted row in select and flips the bean's collect flag;
 * playing, sharing and saving favorites are left to those listeners. Each listener must be set
 * before its view is tapped, because a tap calls it directly.
 */
package com.belvovia.soundtouch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.bean.DalyBean;

import java.util.List;

public class DalyAdapter extends RecyclerView.Adapter<DalyAdapter.ViewHolder> {

  public List<DalyBean> list;
  public Collect collect;
  private Click click;
  private Share share;
  /**
   * Row shown with the green wave icon, or -1 when there is none; clearSelect resets it.
   */
  private int select = -1;
  private Context context;

  public DalyAdapter(Context context, List<DalyBean> list) {
    this.list = list;
    this.context = context;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_daly_voice, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {

    if (select == position) {
      holder.img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_btn_wave_green));
    } else {
      holder.img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_btn_wave));
    }

    holder.name.setText(list.get(position).name);
    if (list.get(position).collect) {
      holder.collect.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.faved_green));
    } else {
      holder.collect.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.fav_green));
    }
    holder.collect.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The flag is flipped in the bean first, so the callback receives the new state and the
        // rebind below draws the matching filled or outline icon.
        list.get(position).collect = !list.get(position).collect;
        collect.collect(position, list.get(position).collect);
        // Only this row changes its look, so a single-row update is enough.
        notifyItemChanged(position);
      }
    });

    holder.share.setOnClickListener(v -> {
      share.share(position);
    });

    holder.lay.setOnClickListener(v -> {
      select = position;
      click.voiceClick(position);
      // A full refresh is used so the row that was highlighted before also gets its plain icon
      // back.
      notifyDataSetChanged();
    });
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

    /**
     * Drops the highlight and redraws every row, so no wave icon stays green.
     */
    public void clearSelect() {
        this.select = -1;
        notifyDataSetChanged();
    }

  public void setClick(Click click) {
    this.click = click;
  }

  public void setCollect(Collect collect) {
    this.collect = collect;
  }

  public void setShare(Share share) {
    this.share = share;
  }

  public interface Click {
    void voiceClick(int position);
  }

  public interface Collect {
    void collect(int position, boolean collected);
  }

  public interface Share {
    void share(int position);
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    public TextView name;
    public ImageView collect;
    public ImageView share;
    public ImageView img;
    public RelativeLayout lay;

    public ViewHolder(View view) {
      super(view);
      name = view.findViewById(R.id.name);
      collect = view.findViewById(R.id.fav);
      share = view.findViewById(R.id.share);
      img = view.findViewById(R.id.img);
      lay = view.findViewById(R.id.lay);
    }
  }
}
