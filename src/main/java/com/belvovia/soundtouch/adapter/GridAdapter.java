/*
 * Shows GridBean entries as a grid of image tiles with names, and marks the selected tile by
 * making its pick view visible. Tapping a tile records its index in selectedIndex and passes its
 * name, image resource and position to the Click listener. getSelectedItem and getSelectedIndex
 * read that index back.
 */
package com.belvovia.soundtouch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.bean.GridBean;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

  public List<GridBean> list;
  private Context context;
  public Click mClick;
  /**
   * -1 means nothing is selected. The pick view is shown only for the tile whose position matches
   * this value at bind time.
   */
  public int selectedIndex = -1;

  public GridAdapter(Context context, List<GridBean> data) {
    list = data;
    this.context = context;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {

    holder.name.setText(list.get(position).name);
    holder.img.setImageDrawable(ContextCompat.getDrawable(context,list.get(position).img));
    if(selectedIndex == position){
      holder.pick.setVisibility(View.VISIBLE);
    }else{
      holder.pick.setVisibility(View.GONE);
    }

    holder.img.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedIndex=position;
        // mClick must be set through setClick before any tile is tapped.
        mClick.click(list.get(position).name,list.get(position).img,position);
      }
    });
  }

  public int getSelectedIndex() {
    return  selectedIndex;
  }

  public GridBean getSelectedItem() {
    // Guards against -1 and against an index left past the end after the list shrank, and returns
    // null in both cases. For example, with 3 items an index of 3 gives null.
    if ((selectedIndex >= 0) && (selectedIndex < list.size())) {
         return list.get(selectedIndex);
     }

     return null;
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  public void setClick(Click click) {
    this.mClick = click;
  }

  public interface Click {
    void click(String name,int img,int position);
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public ImageView img,pick;

    public ViewHolder(View view) {
      super(view);
      name = view.findViewById(R.id.name);
      img = view.findViewById(R.id.img);
      pick = view.findViewById(R.id.pick);
    }
  }
}
