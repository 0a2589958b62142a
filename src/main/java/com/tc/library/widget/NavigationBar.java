/*
 * Inflates its own layout into itself and keeps the title, back and right-hand container views.
 * Tapping back finishes the host only when the context is an Activity. Right-hand icons are
 * inflated one at a time and inserted at index 0, so each new icon goes before any added earlier.
 * The two add methods differ only in the fixed id they give the icon.
 */
package com.tc.library.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovia.soundtouch.R;

/**
 * Title bar: back arrow at the left, title in the middle, up to two icons at the right.
 */
public class NavigationBar extends RelativeLayout {

    private final TextView titleView;
    private final View leftView;
    private final LinearLayout rightLayout;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the inflated views children of this bar, so the findViewById
        // calls below succeed at once.
        LayoutInflater.from(context).inflate(R.layout.layout_navigation_bar, this, true);
        titleView = findViewById(R.id.nav_title);
        leftView = findViewById(R.id.nav_back);
        rightLayout = findViewById(R.id.nav_right);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context may be a wrapper that is not an Activity. In that case tapping back
                // does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void hideTopLeftView() {
        // GONE, unlike INVISIBLE, also releases the space the back view took up.
        leftView.setVisibility(GONE);
    }

    public ImageView addTopRightDrawableView(int drawableRes, OnClickListener listener) {
        // The icon gets the fixed id action_image, so callers and tests can find it with
        // findViewById. Adding twice through the same method gives two views with one id.
        return addIcon(R.id.action_image, drawableRes, listener);
    }

    public ImageView addTopRightSecond(int drawableRes, OnClickListener listener) {
        return addIcon(R.id.action_image_second, drawableRes, listener);
    }

    private ImageView addIcon(int id, int drawableRes, OnClickListener listener) {
        ImageView icon = (ImageView) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_navigation_icon, rightLayout, false);
        icon.setId(id);
        icon.setImageResource(drawableRes);
        icon.setOnClickListener(listener);
        rightLayout.addView(icon, 0);
        return icon;
    }
}
