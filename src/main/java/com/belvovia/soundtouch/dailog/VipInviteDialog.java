package com.belvovia.soundtouch.dailog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvovia.soundtouch.R;

/**
 * A dialog with a title, one edit field and one button; the button hands the typed text to
 * onBtClick and closes the dialog.
 */
public abstract class VipInviteDialog extends Dialog {
    private TextView title;
    private EditText edit;

    public VipInviteDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_vip_invite);
        title = findViewById(R.id.dialog_title);
        edit = findViewById(R.id.dialog_edit);
        findViewById(R.id.dialog_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtClick(edit.getText().toString());
                dismiss();
            }
        });
    }

    public abstract void onBtClick(String text);

    public void setEditHint(String hint) {
        edit.setHint(hint);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
