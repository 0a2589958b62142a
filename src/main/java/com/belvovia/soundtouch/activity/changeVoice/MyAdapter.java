/*
 * Recycles item views for a list-style adapter. getView inflates mLayoutRes only when no convert
 * view is given, stores a new ViewHolder as the view's tag and otherwise reuses the tag. The
 * holder caches child views by id in a SparseArray, so findViewById runs once per id for each item
 * view. Subclasses fill each item in bindView through the holder's chained setters.
 */
package com.belvovia.soundtouch.activity.changeVoice;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * BaseAdapter over a list, inflating one layout per item; subclasses fill each item in bindView.
 */
public abstract class MyAdapter<T> extends BaseAdapter {

    private ArrayList<T> mData;
    private int mLayoutRes;

    public MyAdapter(ArrayList<T> mData, int mLayoutRes) {
        this.mData = mData;
        this.mLayoutRes = mLayoutRes;
    }

    @Override
    public int getCount() {
        // A null list reports zero items, so the list shows nothing rather than failing in
        // getCount.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies its layout params without adding
            // the view, which the list does itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(mLayoutRes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Updated on every bind, since a recycled holder may have served another row before.
        holder.position = position;
        bindView(holder, getItem(position));
        return convertView;
    }

    public abstract void bindView(ViewHolder holder, T obj);

    public static class ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();
        private final View item;
        private int position;

        ViewHolder(View item) {
            this.item = item;
        }

        @SuppressWarnings("unchecked")
        private <V extends View> V getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = item.findViewById(id);
                mViews.put(id, view);
            }
            // Unchecked cast: the setters cast to ImageView or TextView, so using them on a view
            // of another type throws ClassCastException.
            return (V) view;
        }

        public ViewHolder setImageResource(int id, int resId) {
            ((ImageView) getView(id)).setImageResource(resId);
            return this;
        }

        public ViewHolder setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
            return this;
        }

        public ViewHolder setVisibility(int id, int visibility) {
            getView(id).setVisibility(visibility);
            return this;
        }

        public int getItemPosition() {
            return position;
        }
    }
}
