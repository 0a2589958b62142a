/*
 * Shows VoiceBean cards with a header image, a small image, a name and a title, and opens
 * DalyListActivity when a card is tapped. Both images come from the bean's url string, parsed as
 * an integer and loaded by Glide, which treats an Integer as a drawable resource id. The num set
 * through setNum is sent with every card's tap, so all cards of one adapter open the same list.
 */
package com.belvovia.soundtouch.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.activity.DalyListActivity;
import com.belvovia.soundtouch.bean.VoiceBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.ViewHolder> {

    /**
     * Sent as the "num" extra to DalyListActivity; it is 0 until setNum is called.
     */
    public int num;
    private List<VoiceBean> list;

    public Context context;

    public VoiceAdapter(Context context, List<VoiceBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_voice, parent, false));
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Integer.valueOf throws NumberFormatException when url is not a decimal integer, so each
        // bean's url must hold a numeric resource id.
        Glide.with(context).
                asDrawable()
                .load(Integer.valueOf(list.get(position).url))
                .into(holder.head);

        // The same resource is loaded a second time, into the small image view.
        Glide.with(context)
                .asDrawable()
                .load(Integer.valueOf(list.get(position).url))
                .into(holder.smallImg);

        holder.name.setText(list.get(position).name);
        holder.title.setText(list.get(position).title);
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DalyListActivity.class);
                // num is read at tap time, so a setNum call made after binding still applies.
                intent.putExtra("num", num);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        private TextView type1, type2;
        private ImageView type3;
        public TextView title;
        public ImageView smallImg, head;
        public RelativeLayout item;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            type1 = view.findViewById(R.id.type1);
            type2 = view.findViewById(R.id.type2);
            type3 = view.findViewById(R.id.type3);
            title = view.findViewById(R.id.title);
            smallImg = view.findViewById(R.id.smallImg);
            head = view.findViewById(R.id.head);
            item = view.findViewById(R.id.item);
        }
    }
}
