/*
 * Stand-in for FloatWindow (com.yhao.floatwindow, not served): a builder that puts a view into its own
 * overlay window (WindowManager, TYPE_APPLICATION_OVERLAY) when the app may draw overlays, kept under a
 * tag; get(tag) gives that window (null before it is built) and show()/hide() toggle its view. The
 * window stays where it is put (no dragging); setMoveType and setDesktopShow are taken as given.
 */
package com.yhao.floatwindow;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class FloatWindow {

    private static final Map<String, FloatWindow> sWindows = new HashMap<>();

    private final Context mContext;
    private final View mView;
    private final WindowManager.LayoutParams mParams;
    private final PermissionListener mPermissionListener;
    private boolean mAdded;

    private FloatWindow(Builder builder) {
        mContext = builder.mContext;
        mView = builder.mView;
        mPermissionListener = builder.mPermissionListener;
        mParams = new WindowManager.LayoutParams(builder.mWidth, builder.mHeight,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        mParams.gravity = Gravity.TOP | Gravity.START;
        mParams.x = builder.mX;
        mParams.y = builder.mY;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** The window built under this tag by the running application, or null. */
    public static FloatWindow get(String tag) {
        FloatWindow window = sWindows.get(tag);
        if (window != null && window.mContext != currentApplication()) {
            sWindows.remove(tag);
            return null;
        }
        return window;
    }

    public void show() {
        attach();
        mView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mView.setVisibility(View.GONE);
    }

    private void attach() {
        if (mAdded) {
            return;
        }
        if (Settings.canDrawOverlays(mContext)) {
            ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).addView(mView, mParams);
            mAdded = true;
            if (mPermissionListener != null) {
                mPermissionListener.onSuccess();
            }
        } else if (mPermissionListener != null) {
            // Without the overlay permission, this stub reports onFail at once and asks for
            // nothing, whereas the FloatWindow library first opens the system permission screen
            // and reports onSuccess or onFail after the user answers.
            mPermissionListener.onFail();
        }
    }

    // Windows outlive no application: one built by an earlier application of this process is gone.
    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static class Builder {
        private final Context mContext;
        private View mView;
        private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        private int mX;
        private int mY;
        private String mTag = "default_float_window_tag";
        private PermissionListener mPermissionListener;

        private Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        private int part(int screenType, float ratio) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            return (int) ((screenType == Screen.width ? dm.widthPixels : dm.heightPixels) * ratio);
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setWidth(int screenType, float ratio) {
            mWidth = part(screenType, ratio);
            return this;
        }

        public Builder setHeight(int screenType, float ratio) {
            mHeight = part(screenType, ratio);
            return this;
        }

        public Builder setX(int x) {
            mX = x;
            return this;
        }

        public Builder setX(int screenType, float ratio) {
            mX = part(screenType, ratio);
            return this;
        }

        public Builder setY(int screenType, float ratio) {
            mY = part(screenType, ratio);
            return this;
        }

        public Builder setDesktopShow(boolean show) {
            // The argument is ignored, so the window stays as show() and hide() last left it,
            // whereas in the FloatWindow library the window is hidden while the app is in the
            // background unless setDesktopShow(true) was given.
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            mPermissionListener = listener;
            return this;
        }

        public Builder setMoveType(int moveType) {
            // The move type is ignored and the window cannot be dragged, whereas in the
            // FloatWindow library a move type such as MoveType.slide lets the user drag it.
            return this;
        }

        public void build() {
            FloatWindow window = new FloatWindow(this);
            sWindows.put(mTag, window);
            window.attach();
        }
    }
}
