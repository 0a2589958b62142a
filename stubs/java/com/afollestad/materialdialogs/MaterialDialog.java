/*
 * Stand-in for material-dialogs 0.9's MaterialDialog (com.afollestad.materialdialogs, not served for
 * androidx): a plain AlertDialog with title, content, icon and a positive and a negative button whose
 * callbacks get the dialog and the DialogAction.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

/**
 * Here the dialog is a platform AlertDialog, so it uses the platform alert layout and buttons; the
 * library's MaterialDialog extends its own Dialog subclass and builds its own layout.
 */
public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    protected MaterialDialog(Context context) {
        super(context);
    }

    private void setButton(int whichButton, CharSequence text, final DialogAction action,
                           final SingleButtonCallback callback) {
        if (text == null) {
            return;
        }
        setButton(whichButton, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onClick(MaterialDialog.this, action);
                }
            }
        });
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mContent;
        private Drawable mIcon;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private SingleButtonCallback mOnPositive;
        private SingleButtonCallback mOnNegative;
        private boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder title(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder content(CharSequence content) {
            mContent = content;
            return this;
        }

        public Builder icon(Drawable icon) {
            mIcon = icon;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            mPositiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            mNegativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            mOnPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            mOnNegative = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public MaterialDialog build() {
            MaterialDialog dialog = new MaterialDialog(mContext);
            dialog.setTitle(mTitle);
            dialog.setMessage(mContent);
            dialog.setIcon(mIcon);
            dialog.setButton(BUTTON_POSITIVE, mPositiveText, DialogAction.POSITIVE, mOnPositive);
            dialog.setButton(BUTTON_NEGATIVE, mNegativeText, DialogAction.NEGATIVE, mOnNegative);
            dialog.setCancelable(mCancelable);
            return dialog;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
