/*
 * Lists the clips of one category, each row showing the category name, a 1-based number and the
 * clip name, with the number and a playing marker toggled by the bean's shownum and showyin flags.
 * A heart icon saves or removes the clip in preferences and flips the bean's collection flag.
 * Tapping a row marks it as playing, restores the row recorded in lastPlayIndex, and plays the url
 * through the shared MediaPlayerUtil, whose completion callback puts the number back.
 */
package com.belvovia.soundtouch.adapter;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.api.response.VoiceList;
import com.belvovia.soundtouch.utils.MediaPlayerUtil;
import com.belvovia.soundtouch.utils.SharedPreferencesUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.wx.goodview.GoodView;

import java.util.List;

/**
 *
 * 详情 列表
 */
public class YuyinListAdapter extends BaseQuickAdapter<VoiceList.VoicesBean, BaseViewHolder> {

    private int lastPlayIndex = -1;//-1表示不播放 ，正数表示某个索引。
    private VoiceList.CategoryBean categoryBean;
    private Gson gson= new Gson();

    public YuyinListAdapter(int layoutResId, List<VoiceList.VoicesBean> data, VoiceList.CategoryBean categoryBean) {
        super(layoutResId, data);
        this.categoryBean = categoryBean;
    }

    @Override
    public void convert(BaseViewHolder helper, VoiceList.VoicesBean item) {
        // indexOf falls back to object identity since VoicesBean does not override equals, so the
        // third bean in the data shows "3".
        String nums = String.valueOf (getData().indexOf(item) + 1);
        // categoryBean must be non-null, as it is read on every bind.
        helper.setText(R.id.yuyin_type, categoryBean.getCvname());
        helper.setText(R.id.yuyin_num, "" + nums);
        helper.setText(R.id.yuyin_name, item.getVoicename());
        helper.setVisible(R.id.yuyin_num, item.isShownum());
        helper.setVisible(R.id.jmp_img, item.isShowyin());
        if(item.isCollection()){
            helper.setImageResource(R.id.collection, R.drawable.collection_checked);
        }else{
            helper.setImageResource(R.id.collection, R.drawable.collection);
        }
        helper.getView(R.id.collection).setOnClickListener(v -> {
            if(!item.isCollection()){// 收藏
                // The whole bean, flags included, is stored as JSON together with its url, while
                // the removal branch below is given only the url.
                SharedPreferencesUtil.saveUserVoiceCollection (mContext, gson.toJson(item),item.getVoiceurl());
                item.setCollection(true);
                GoodView goodView = new GoodView(mContext);
                goodView.setTextInfo("收藏成功", Color.parseColor("#f66467"), 12);
                goodView.show(helper.itemView.findViewById(R.id.collection));

                notifyDataSetChanged();
            }else{
                SharedPreferencesUtil.removeUserVoiceCollectionByVoiceUrl (mContext,item.getVoiceurl());
                item.setCollection(false);
                    notifyDataSetChanged();
            }
        });
        helper.itemView.setOnClickListener(v -> {
            // Tapping the row that is already recorded skips the reset; its flags are simply set
            // again and the player is called again.
            if (lastPlayIndex != getData().indexOf(item)) {//上次播放的和当前点击的不相等时
                if (lastPlayIndex != -1 ) {//之前已有播放项，将其恢复
                    getData().get(lastPlayIndex).setShowyin(false);
                    getData().get(lastPlayIndex).setShownum(true);
                }
            }
            item.setShownum(false);
            item.setShowyin(true);
            notifyDataSetChanged();

            // The listener captures this item, so only this row's flags are restored when its clip
            // ends.
            MediaPlayerUtil.getInstance().player (item.getVoiceurl(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    item.setShowyin(false);
                    item.setShownum(true);
                    notifyDataSetChanged();
                }
            });
            // Recorded after the player call so the next tap on another row can restore this one.
            lastPlayIndex=getData().indexOf(item);
        });
    }

    /**
     * Delegates to the shared player, so it stops whatever clip it is playing.
     */
    public void stopMedia(){
        MediaPlayerUtil.getInstance().stopPlay();
    }
}
