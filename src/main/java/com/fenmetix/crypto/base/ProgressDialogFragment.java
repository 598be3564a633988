/*
 * A blocking progress indicator. onCreate turns off cancellation, so back and outside taps leave
 * it up. onCreateDialog builds a plain dialog whose only content is a ProgressBar.
 */
package com.fenmetix.crypto.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Spinner over the screen while work runs; the user cannot cancel it, the caller dismisses it.
 */
public class ProgressDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatDialog dialog = new AppCompatDialog(requireContext());
        dialog.setContentView(new ProgressBar(requireContext()));
        if (dialog.getWindow() != null) {
            // The transparent background leaves only the spinner visible over the screen, with no
            // dialog box drawn around it.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
