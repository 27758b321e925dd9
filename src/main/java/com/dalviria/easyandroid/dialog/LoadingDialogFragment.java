/*
 * Shows a blocking progress dialog tracked by a fixed fragment tag. show dismisses whatever dialog
 * already holds that tag before adding this one, and the static dismiss finds the dialog by tag
 * alone, so code holding only the activity can close it.
 */
package com.dalviria.easyandroid.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalviria.easyandroid.R;

/**
 * A modal spinner with a text, one at a time per activity: newInstance().text(res).show(activity),
 * then dismiss(activity).
 */
public class LoadingDialogFragment extends DialogFragment {
    private static final String TAG = "easy_loading_dialog";
    private int textId = R.string.loading_text;

    public static LoadingDialogFragment newInstance() {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        // Back presses and outside taps can't close it; only dismiss does.
        fragment.setCancelable(false);
        return fragment;
    }

    public LoadingDialogFragment text(int resId) {
        textId = resId;
        return this;
    }

    public void show(FragmentActivity activity) {
        dismiss(activity);
        show(activity.getSupportFragmentManager(), TAG);
    }

    public static void dismiss(Activity activity) {
        if (activity instanceof FragmentActivity) {
            // An activity that isn't a FragmentActivity can't hold this dialog, so nothing
            // happens.
            Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(TAG);
            if (fragment instanceof LoadingDialogFragment) {
                ((LoadingDialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatDialog dialog = new AppCompatDialog(requireContext());
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        TextView text = new TextView(requireContext());
        text.setText(textId);
        text.setPadding(32, 0, 0, 0);
        // The spinner goes first with the text to its right, both vertically centred.
        layout.addView(new ProgressBar(requireContext()));
        layout.addView(text);
        dialog.setContentView(layout);
        return dialog;
    }
}
