/*
 * Shows the name of each CollectionBean as a row inflated from item_search_history. The tapped
 * row's name, not its position, is handed to the Onclick listener set through setClick.
 * RecyclerView creates a ViewHolder for each visible row, and onBindViewHolder sets its text and
 * click handler for the current position.
 */
package com.belvovia.soundtouch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.bean.CollectionBean;

import java.util.List;

public class SearchHisAdapter extends RecyclerView.Adapter<SearchHisAdapter.ViewHolder> {
    public List<CollectionBean> list;

    /**
     * Receives row taps; it stays null until setClick is called.
     */
    public Onclick clickListener;
    private Context context;

    public SearchHisAdapter(Context context, List<CollectionBean> list) {
        this.list = list;
        this.context = context;
    }

    public void setClick(Onclick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The name is read from the list again at tap time, so if the bean's name changes after
        // binding, the listener receives the new name.
        holder.name.setText(list.get(position).name);
        holder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickListener must be set with setClick before rows are tapped.
                clickListener.onClickItem(list.get(position).name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Callback that receives the tapped row's name string.
     */
    public interface Onclick {
        void onClickItem(String name);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        private TextView num;
        public LinearLayout lay;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            lay = view.findViewById(R.id.lay);
        }
    }
}
