/*
 * Shows voice clips in a RecyclerView, built from a list of beans or from files whose name and
 * path become each bean's name and url. Tapping a row runs a countdown in that row, hiding its
 * wave icon while digits show, then plays the row's url through the shared MediaPlayerUtil
 * instance. The fields select and mDisposable are shared by all rows: select picks the row drawn
 * with the green icon, and mDisposable lets a new tap cancel the running countdown.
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
import com.belvovia.soundtouch.utils.MediaPlayerUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public  class VoiceListAdapter extends RecyclerView.Adapter<VoiceListAdapter.ViewHolder> {
    private Context context;
    public  List<VoiceList.VoicesBean> list;
    /**
     * -1 matches no position, so until the first tap every row draws the plain wave icon.
     */
    public int select = -1;

    public VoiceListAdapter(List<VoiceList.VoicesBean>list, Context context){
        this.context=context;
        this.list=list;

    }

    /**
     * Beans follow array order; a null array leaves an empty list, not null, so getItemCount
     * returns 0.
     */
    public VoiceListAdapter(Context context, File[] fileArray){
        this.context=context;
        list=new ArrayList<>();
        if (fileArray!=null){
            for (File file:fileArray){
                VoiceList.VoicesBean bean=new VoiceList.VoicesBean();
                bean.setVoicename(file.getName());
                bean.setVoiceurl(file.getPath());
                this.list.add(bean);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_voice_list,parent,false));
    }

    /**
     * Only one countdown runs at a time. A new tap disposes the previous one, which puts its row
     * back, so only the latest tap leads to playback.
     */
    public Disposable mDisposable;
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if(select==position){
            holder.img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_btn_wave_green));
        }else{
            holder.img.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_btn_wave));
        }
        // Reset on every bind because holders are reused and may still hide the icon or show a
        // digit from an earlier countdown.
        holder.img.setVisibility(View.VISIBLE);
        holder.num.setText("");
        holder.name.setText(list.get(position).getVoicename());
        holder.lay.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDisposable!=null){
                    mDisposable.dispose();
                }
                // Set before the countdown so the redraw in onComplete paints this row green.
                select=position;
                // interval(0,1s) fires at once and then each second, and take(4) stops after 0, 1,
                // 2, 3, so onNext shows "3", "2", "1", "0" and completion comes about three
                // seconds after the tap; the timer runs on an io thread and results come back on
                // the main thread, where views may change.
                Observable.interval(0,1, TimeUnit.SECONDS).take(4).map(aLong -> {
                    return aLong;
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnDispose(() -> {
                            // Runs when a later tap disposes this countdown, restoring this row's
                            // icon and clearing its digit.
                            holder.img.setVisibility(View.VISIBLE);
                            holder.num.setText("");
                        })
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Stored so the next tap on any row can dispose this countdown.
                                mDisposable=d;
                            }

                            @Override
                            public void onNext(Long aLong) {
                                 holder.img.setVisibility(View.GONE);
                                holder.num.setText(3-aLong+"");
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                                holder.img.setVisibility(View.VISIBLE);
                                holder.num.setText("");
                                // Redraws every row so the select check moves the green icon here
                                // and off the previously tapped row.
                                notifyDataSetChanged();
                                MediaPlayerUtil.getInstance().player(list.get(position).getVoiceurl(),null);
                            }
                        });
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null only when the first constructor was given a null list.
        if(list==null){
            return 0;
        }
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView num,name;
        public RelativeLayout lay;
        public ImageView img;
        public ViewHolder(View itemView) {
            super(itemView);
            num=itemView.findViewById(R.id.num);
            name=itemView.findViewById(R.id.name);
            lay=itemView.findViewById(R.id.lay);
            img=itemView.findViewById(R.id.img);
        }
    }
}
