/*
 * Builds and shows an AlertDialog from string resource ids, with a message and a single positive
 * button.
 */
package com.tc.library.widget;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.tc.library.BaseActivity;

public class CommonDialog {

    /**
     * A dialog with the message and one confirm button; titleRes 0 shows no title.
     */
    public static AlertDialog showDialog(BaseActivity activity, int titleRes, int messageRes, int confirmRes,
                                         DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(messageRes)
                .setPositiveButton(confirmRes, listener);
        // 0 is never a valid resource id, so it serves as the marker for "no title".
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        // show() creates and displays the dialog in one step. It returns the dialog so the caller
        // can dismiss it later.
        return builder.show();
    }
}
