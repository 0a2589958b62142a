/*
 * Binds each category entry to a row showing its name and a Glide-loaded cover image, and opens
 * VoiceDetailActivity with the entry's docid when the row is tapped.
 */
package com.belvovia.soundtouch.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.activity.VoiceDetailActivity;
import com.belvovia.soundtouch.api.response.VoiceType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VoiceTypeAdapter extends BaseQuickAdapter<VoiceType.ContentBean,BaseViewHolder> {
    public VoiceTypeAdapter(int layoutResId, List<VoiceType.ContentBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, VoiceType.ContentBean contentBean) {
        helper.setText(R.id.tp_tx, contentBean.getCvname());
        // The launcher icon shows until the cover loads, and ALL keeps both the downloaded and the
        // resized image in the disk cache.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext)
                .load(contentBean.getTitlecover())
                .apply(options)
                .into((ImageView) helper.getView(R.id.img));
        helper.itemView.setOnClickListener(v -> {//点击item会进入VoiceDetailActivity
            Intent intent = new Intent(mContext, VoiceDetailActivity.class);
            // The int docid is the only data handed to the detail screen, under the key "docid".
            intent.putExtra("docid", contentBean.getDocid());
            mContext.startActivity(intent);
        });
    }
}
