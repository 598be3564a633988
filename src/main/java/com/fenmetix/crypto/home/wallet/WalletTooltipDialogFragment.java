/*
 * Shows a full-screen dialog with the network name of a Wallet passed in the arguments under
 * "EXTRA_WALLET". It can only be closed through its got-it button. Once the view exists,
 * onViewCreated makes the status bar visible again and paints the status and navigation bars the
 * same color.
 */
package com.fenmetix.crypto.home.wallet;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fenmetix.crypto.models_kt.Wallet;
import com.fenmetix.crypto.models_kt.WalletNetwork;
import com.fenmetix.crypto.portfolio.R;
import androidx.core.content.ContextCompat;

public class WalletTooltipDialogFragment extends DialogFragment {

    /**
     * Passed as the setStyle style, where 0 is DialogFragment.STYLE_NORMAL; the full-screen look
     * comes from the theme argument.
     */
    public static final int DEFAULT_STYLE_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close it, so the dismiss in the button listener is
        // the only exit.
        setCancelable(false);
        setStyle(DEFAULT_STYLE_FLAG, R.style.AppTheme_FullScreenDialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_wallet_tooltip, container, false);
        Wallet wallet = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // API 33 adds the class-typed getParcelable. Older versions read the value untyped and
            // drop anything that is not a Wallet.
            if (Build.VERSION.SDK_INT >= 33) {
                wallet = arguments.getParcelable("EXTRA_WALLET", Wallet.class);
            } else {
                Parcelable object = arguments.getParcelable("EXTRA_WALLET");
                wallet = object instanceof Wallet ? (Wallet) object : null;
            }
        }
        TextView labelNetworkType = (TextView) rootView.findViewById(R.id.label_network_type);
        // With no arguments, no wallet or no network, the label gets null and shows nothing.
        labelNetworkType.setText(wallet != null && wallet.getNetwork() != null ?
                wallet.getNetwork().getName() : null);
        Button buttonGotIt = (Button) rootView.findViewById(R.id.button_got_it);
        buttonGotIt.setOnClickListener(v -> dismiss());
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        // Above API 30 the insets controller shows the status bar; on 30 and below FLAG_FULLSCREEN
        // is cleared instead. A null window skips every step.
        if (Build.VERSION.SDK_INT > 30) {
            WindowInsetsController insetsController = window != null ? window.getInsetsController() : null;
            if (insetsController != null) {
                insetsController.show(WindowInsets.Type.statusBars());
            }
        } else if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (window != null) {
            window.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.primary50ColorDark));
        }
        if (window != null) {
            window.setNavigationBarColor(ContextCompat.getColor(requireContext(), R.color.primary50ColorDark));
        }
    }
}
