/*
 * Shows an array of string titles and opens a confirmation dialog when a title is tapped.
 * itemClicked compares the tapped text with five string resources and, on a match, shows
 * CommonDialog with the note for that entry and a confirm button. Text that matches none of them
 * does nothing.
 */
package com.belvovia.soundtouch.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.activity.WebViewActivity;
import com.tc.library.BaseActivity;
import com.tc.library.widget.CommonDialog;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.ViewHolder> {
    /**
     * Row titles. Rows are matched by their text, so an entry must equal a resource string exactly
     * to open a dialog.
     */
    private String[] list;
    private Context context;

    public StringListAdapter(Context context, String[] list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_string_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.title.setText(list[position]);
        holder.item.setOnClickListener(v -> itemClicked(position));
    }

    /**
     * position must be within the array. The context is cast to BaseActivity, so the adapter must
     * be built with a BaseActivity, or a tap on a matching row throws ClassCastException. For
     * example, a tap on the row whose text equals R.string.wechat shows using_in_wechat.
     */
    public void itemClicked(int position) {
        String item = list[position];
        if (context.getString(R.string.no_float_window).equals(item)) {
            CommonDialog.showDialog(((BaseActivity) context), 0, R.string.no_float_window_note, R.string.confirm, null);
        } else if (context.getString(R.string.use_in_game).equals(item)) {
            CommonDialog.showDialog(((BaseActivity) context), 0, R.string.using_in_game, R.string.confirm, null);
        } else if (context.getString(R.string.wechat).equals(item)) {
            CommonDialog.showDialog(((BaseActivity) context), 0, R.string.using_in_wechat, R.string.confirm, null);
        } else if (context.getString(R.string.qq).equals(item)) {
            CommonDialog.showDialog(((BaseActivity) context), 0, R.string.using_in_qq, R.string.confirm, null);
        } else if (context.getString(R.string.chi_ji).equals(item)) {
            CommonDialog.showDialog(((BaseActivity) context), 0, R.string.using_chiji_wangzhe, R.string.confirm, null);
        }
    }

    private void openWebView(String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return list.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RelativeLayout item;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            item = view.findViewById(R.id.item);
        }
    }
}
