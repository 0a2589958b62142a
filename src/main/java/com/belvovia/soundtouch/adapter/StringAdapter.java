/*
 * Shows a list of plain strings as tappable rows and reports the tapped row's position to a
 * StringClick listener set through setStringClick. The listener receives only the index, so it
 * must look up the text in its own copy of the list.
 */
package com.belvovia.soundtouch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.soundtouch.R;

import java.util.List;

public class StringAdapter extends RecyclerView.Adapter<StringAdapter.ViewHolder> {
  private List<String> list;
  public StringClick stringClick;
  private Context context;

  public StringAdapter(Context context, List<String> list) {
    this.list = list;
    this.context = context;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_string, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {
    holder.name.setText(list.get(position));
    holder.lay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // stringClick must be set before a row is tapped. The position passed is the one captured
        // when the row was bound.
        stringClick.stringClick(position);
      }
    });
  }

  @Override
  public int getItemCount() {
    // The list must not be null, because its size is read directly.
    return list.size();
  }

  public void setStringClick(StringClick stringClick) {
    this.stringClick = stringClick;
  }

  public interface StringClick {
    void stringClick(int position);
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public RelativeLayout lay;

    public ViewHolder(View view) {
      super(view);
      name = view.findViewById(R.id.name);
      lay = view.findViewById(R.id.lay);
    }
  }
}
