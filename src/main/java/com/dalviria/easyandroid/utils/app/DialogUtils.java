/*
 * Builds and shows an AlertDialog with the message and OK and Cancel buttons. Both buttons report
 * to one callback and pass the message back as the result.
 */
package com.dalviria.easyandroid.utils.app;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Simple dialogs that report the choice: state 1 for OK, 0 for cancel.
 */
public class DialogUtils {

    public interface Callback<T> {
        void onResult(int state, T result);
    }

    /**
     * Returns the dialog already shown, so the caller can dismiss it. The callback is called
     * without a null check, so one must be given. Either button also closes the dialog. Closing it
     * with Back reaches neither listener, so the callback is not called in that case.
     */
    public static AlertDialog showMessage(Activity activity, final CharSequence message, final Callback<CharSequence> callback) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(1, message);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(0, message);
                    }
                })
                .show();
    }
}
