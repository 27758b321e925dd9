/*
 * Writes plain text to the system clipboard and reads text from it. A missing ClipboardManager
 * counts as a failed copy when writing and as an empty clipboard when reading.
 */
package com.dalviria.easyandroid.utils.system;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    public interface Callback<T> {
        void onResult(int status, T result);
    }

    /** Puts text on the clipboard; the callback gets status 1 and the text, or 0 on failure. */
    public static void copyText(Context context, CharSequence text, Callback<CharSequence> callback) {
        // The callback is called synchronously, before copyText returns, and must not be null.
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            callback.onResult(0, text);
            return;
        }
        // The label "text" only describes the clip; a paste gets the item's text.
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
        callback.onResult(1, text);
    }

    /** The clipboard's text, "" when it has none. */
    public static String getText(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager == null ? null : manager.getPrimaryClip();
        // Only the first item is read. An item holding only a URI or an intent has null text and
        // gives "". On recent Android versions an app without input focus gets no clip at all,
        // which also yields "".
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }
}
