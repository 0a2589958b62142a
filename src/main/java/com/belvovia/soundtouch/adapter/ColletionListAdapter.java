/*
 * Lists VoiceList.VoicesBean entries with play, share and delete actions on each row. select holds
 * the index of the row last tapped for playback, or -1 for none, and each bind gives that row the
 * green wave icon and every other row the plain one. Tapping a row plays its voiceurl through the
 * shared MediaPlayerUtil instance. Deleting a row calls the bean's deleteUrlTarget, removes the
 * bean from the list and rebinds all rows.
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
import com.belvovia.soundtouch.api.response.VoiceList;
import com.belvovia.soundtouch.helper.Util;
import com.belvovia.soundtouch.utils.MediaPlayerUtil;

import java.util.List;

public class ColletionListAdapter extends RecyclerView.Adapter<ColletionListAdapter.ViewHolder> {
    public List<VoiceList.VoicesBean> list;
    /**
     * Index of the highlighted row; -1 means no row is highlighted.
     */
    private int select = -1;

    public Context context;

    public ColletionListAdapter(Context context, List<VoiceList.VoicesBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_colletction_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (select == position) {
            holder.img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_btn_wave_green));
        } else {
            holder.img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_btn_wave));
        }

        holder.name.setText(list.get(position).getVoicename());
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the voice name with a fixed title string through Util.goShare.
                Util.goShare(context, list.get(position).getVoicename(), "语音分享");
            }
        });
        holder.lay.setOnClickListener(v -> {
            select = position;
            // A full refresh is needed here rather than a single-row update, because the row that
            // lost the highlight must be redrawn too.
            notifyDataSetChanged();
            MediaPlayerUtil.getInstance().player(list.get(position).getVoiceurl(), null);

        });
        holder.delete.setOnClickListener(v -> {
            // The highlight is cleared when the highlighted row is the one being deleted, and
            // moves up with its row when a row above it is deleted.
            if (select == position) {
                select = -1;
            } else if (select > position) {
                select = select - 1;
            }
            list.get(position).deleteUrlTarget();
            // The list shrinks before the full refresh, so every row is rebound and each listener
            // captures a current position again. For example, after row 1 of 4 is deleted, the old
            // row 2 is bound as row 1.
            list.remove(position);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        if (list == null) return 0;
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView delete, name;
        private ImageView collect;
        public ImageView img;
        public ImageView share;
        public RelativeLayout lay;

        public ViewHolder(View view) {
            super(view);
            delete = view.findViewById(R.id.delete);
            name = view.findViewById(R.id.name);
            collect = view.findViewById(R.id.more);
            share = view.findViewById(R.id.share);
            lay = view.findViewById(R.id.lay);
            img = view.findViewById(R.id.img);
        }
    }
}
