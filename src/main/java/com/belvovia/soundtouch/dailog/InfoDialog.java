/*
 * Shows a dialog with a 30-second countdown and closes it by itself when the countdown ends. The
 * Builder inflates the layout and starts the timer as soon as it is constructed. The setters then
 * fill the title, message, icon and main button, and create() wires the button and the dismiss
 * handling. The timer and the dialog are shared between the countdown callbacks and the click and
 * dismiss handlers, so whichever closes the dialog first also stops the countdown.
 */
package com.belvovia.soundtouch.dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.soundtouch.R;

@SuppressWarnings("deprecation")
public class InfoDialog extends Dialog {
    private InfoDialog(Context context, int theme) {
        super(context, theme);
    }


    public static class Builder {
        private InfoDialog mDialog;
        /**
         * Runs for 30000 ms and ticks every 1000 ms. Each tick writes the whole seconds left onto
         * the cancel button, so 29500 ms shows "29". When it finishes, the dialog is dismissed.
         */
        CountDownTimer timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mButtonCancel.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mDialog.dismiss();
            }
        };
        private TextView mTitle;
        private TextView mMessage;
        private Button mButton;
        private Button mButtonCancel;
        private View mLayout;

        private ImageView mIcon;
        private ImageView closeAlert;
        private View.OnClickListener mButtonClickListener;

        public Builder(Context context) {
            mDialog = new InfoDialog(context, R.style.Theme_AppCompat_Dialog);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // 宣告 Layout View
            mLayout = inflater.inflate(R.layout.start_reward_alert_dialog,
                    null);

            //所有控件
            mTitle = mLayout.findViewById(R.id.tv_title);
            mMessage = mLayout.findViewById(R.id.tv_first);
            mButton = mLayout.findViewById(R.id.btn_ok);
            mButtonCancel = mLayout.findViewById(R.id.btn_cancel);
            mIcon = mLayout.findViewById(R.id.iv_icon);

            // The countdown starts here, at construction, so any time that passes before show() is
            // also counted.
            timer.start();
        }

        public Builder setIcon(int iconResource) {
            mIcon.setImageResource(iconResource);

            return this;
        }

        public Builder setIcon(Bitmap image) {
            mIcon.setImageBitmap(image);

            return this;
        }

        public Builder setTitle(String title) {
            mTitle.setText(title);
            // Only this setter makes the title view visible; without it the title keeps the
            // visibility the layout gives it.
            mTitle.setVisibility(View.VISIBLE);

            return this;
        }

        public Builder setMessage(String message) {
            mMessage.setText(message);

            return this;
        }

        public Builder setButton(String ack, View.OnClickListener listener) {
            mButton.setText(ack);
            // The listener is only stored here; it is attached to the button in create().
            this.mButtonClickListener = listener;

            return this;
        }

        public InfoDialog create() {
            // A click first runs the caller's listener, if one was set, and then dismisses the
            // dialog.
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mButtonClickListener != null)
                        mButtonClickListener.onClick(v);

                    mDialog.dismiss();
                }
            });
            mDialog.setContentView(mLayout);
            // Back presses and outside taps cannot close the dialog, so it closes only through the
            // button or the end of the countdown.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            // However it closes, the countdown stops with it.
            mDialog.setOnDismissListener(dialog -> timer.cancel());

            return mDialog;
        }
    }
}
