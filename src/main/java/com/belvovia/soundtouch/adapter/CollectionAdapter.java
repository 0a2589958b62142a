/*
 * Shows each CollectionBean as a row with its name and num, and opens CollectionListActivity when
 * a row is tapped. RecyclerView calls onCreateViewHolder to inflate item_collection, and
 * ViewHolder looks up the row's views once. onBindViewHolder then fills those views for a given
 * position. The list is held by reference, so changes the caller makes to it show once the adapter
 * is notified.
 */
package com.belvovia.soundtouch.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.activity.CollectionListActivity;
import com.belvovia.soundtouch.bean.CollectionBean;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.ViewHolder> {
    public List<CollectionBean> list;
    public Context context;

    public CollectionAdapter(Context context, List<CollectionBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(list.get(position).name);
        holder.num.setText(list.get(position).num);
        // The tap passes the row's name under the "title" extra. The position is the one captured
        // at bind time, so it stays correct only while the list does not change without a rebind.
        holder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CollectionListActivity.class);
                intent.putExtra("title", list.get(position).name);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, num;
        public LinearLayout lay;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            num = view.findViewById(R.id.num);
            lay = view.findViewById(R.id.lay);
        }
    }
}
