/*
 * Lets callers build a fragment by chaining setArgument calls, keeps every argument as a string in
 * its Bundle, and records the host as an EasyActivity once attached.
 */
package com.dalviria.easyandroid;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base fragment: string arguments set before it is attached, its activity and its root view.
 */
public class EasyFragment extends Fragment {
    protected EasyActivity activity;
    protected View rootView;

    public EasyFragment setArgument(String key, String value) {
        Bundle arguments = getArguments();
        // The Bundle is created on first use; setArguments throws once the fragment's state is
        // saved, so arguments belong before it is added.
        if (arguments == null) {
            arguments = new Bundle();
            setArguments(arguments);
        }
        arguments.putString(key, value);
        return this;
    }

    public String getArgument(String key, String defValue) {
        return getArguments() == null ? defValue : getArguments().getString(key, defValue);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an EasyActivity; any other context makes this cast throw.
        activity = (EasyActivity) context;
    }
}
