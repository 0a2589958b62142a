/*
 * Stand-in for GoodView (com.wx.goodview, not served): a short text in a popup that rises above a view
 * and fades out, then closes.
 */
package com.wx.goodview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

public class GoodView extends PopupWindow {

    private static final int DISTANCE_DP = 60;
    private static final long DURATION = 800;

    private final Context mContext;
    private final TextView mText;

    public GoodView(Context context) {
        super(context);
        mContext = context;
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        setContentView(mText);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setTouchable(false);
        setFocusable(false);
    }

    /** textSize in sp. */
    public void setTextInfo(String text, int textColor, int textSize) {
        mText.setText(text);
        mText.setTextColor(textColor);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void show(View anchor) {
        int distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DISTANCE_DP,
                mContext.getResources().getDisplayMetrics());
        mText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + (anchor.getWidth() - mText.getMeasuredWidth()) / 2;
        int y = location[1] - mText.getMeasuredHeight();
        showAtLocation(anchor, Gravity.TOP | Gravity.START, x, y);

        AnimationSet rise = new AnimationSet(true);
        rise.addAnimation(new TranslateAnimation(0, 0, 0, -distance));
        rise.addAnimation(new AlphaAnimation(1f, 0f));
        rise.setDuration(DURATION);
        rise.setFillAfter(true);
        rise.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mText.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mText.startAnimation(rise);
    }
}
