/*
 * Holds direct references to the views of the swap confirmation screen, so the dialog can fill
 * them in and wire them up without looking them up again. The only way to get one is inflate,
 * which builds a detached view tree from fragment_swap_confirmation. The private constructor then
 * resolves each field by id under that root, and getRoot hands the same tree back for the caller
 * to attach.
 */
package com.walletconnect;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.portfolio.R;

/**
 * View binding of fragment_swap_confirmation: the from/to coins with their amounts and prices, the wallet,
 * the gas fee, the minimum received, the sparks row, the motivation line over the animated gradient, and the
 * close/confirm buttons.
 */
public final class SwapConfirmationBinding implements ViewBinding {
    /**
     * The inflated layout's top view. Every field below is searched for under it, and getRoot
     * returns it unchanged.
     */
    private final View rootView;
    /**
     * The two buttons are typed as plain View, so whatever widget the layout puts under these ids
     * binds without a cast.
     */
    public final View btnSwapConfirmationClose;
    public final View btnSwapConfirmationConfirmSwap;
    public final View swapConfirmationGradientLayout;
    public final ImageView ivSwapConfirmationMotivation;
    public final TextView tvSwapConfirmationMotivation;
    public final TextView tvSwapConfirmationFromValueWithSymbol;
    public final TextView tvSwapConfirmationToValueWithSymbol;
    public final TextView tvSwapConfirmationFromPrice;
    public final TextView tvSwapConfirmationToPrice;
    public final ImageView ivSwapConfirmationFromCoin;
    public final ImageView ivSwapConfirmationToCoin;
    public final TextView tvSwapConfirmationWalletAddress;
    public final ImageView ivSwapConfirmationSelectedWallet;
    public final ImageView ivSwapConfirmationPortfolio;
    public final TextView tvSwapConfirmationGasFeeValue;
    public final TextView tvSwapConfirmationGasFeeValueInUsd;
    public final TextView tvSwapConfirmationMinimumReceivedValue;
    /**
     * A ConstraintLayout Group: changing its visibility shows or hides every view it references,
     * so the sparks row can be shown or hidden as one unit.
     */
    public final Group sparksGroup;
    /** Null when the layout has no sparks value. */
    public final TextView tvSwapConfirmationSparksValue;

    /**
     * Each findViewById runs once here. Java casts the result to the field's type, so a view whose
     * class does not match its field throws ClassCastException, while an id missing from the
     * layout leaves its field null.
     */
    private SwapConfirmationBinding(View root) {
        rootView = root;
        btnSwapConfirmationClose = root.findViewById(R.id.btn_swap_confirmation_close);
        btnSwapConfirmationConfirmSwap = root.findViewById(R.id.btn_swap_confirmation_confirm_swap);
        swapConfirmationGradientLayout = root.findViewById(R.id.swap_confirmation_gradient_layout);
        ivSwapConfirmationMotivation = root.findViewById(R.id.iv_swap_confirmation_motivation);
        tvSwapConfirmationMotivation = root.findViewById(R.id.tv_swap_confirmation_motivation);
        tvSwapConfirmationFromValueWithSymbol = root.findViewById(R.id.tv_swap_confirmation_from_value_with_symbol);
        tvSwapConfirmationToValueWithSymbol = root.findViewById(R.id.tv_swap_confirmation_to_value_with_symbol);
        tvSwapConfirmationFromPrice = root.findViewById(R.id.tv_swap_confirmation_from_price);
        tvSwapConfirmationToPrice = root.findViewById(R.id.tv_swap_confirmation_to_price);
        ivSwapConfirmationFromCoin = root.findViewById(R.id.iv_swap_confirmation_from_coin);
        ivSwapConfirmationToCoin = root.findViewById(R.id.iv_swap_confirmation_to_coin);
        tvSwapConfirmationWalletAddress = root.findViewById(R.id.tv_swap_confirmation_wallet_address);
        ivSwapConfirmationSelectedWallet = root.findViewById(R.id.iv_swap_confirmation_selected_wallet);
        ivSwapConfirmationPortfolio = root.findViewById(R.id.iv_swap_confirmation_portfolio);
        tvSwapConfirmationGasFeeValue = root.findViewById(R.id.tv_swap_confirmation_gas_fee_value);
        tvSwapConfirmationGasFeeValueInUsd = root.findViewById(R.id.tv_swap_confirmation_gas_fee_value_in_usd);
        tvSwapConfirmationMinimumReceivedValue = root.findViewById(R.id.tv_swap_confirmation_minimum_received_value);
        sparksGroup = root.findViewById(R.id.sparks_group);
        tvSwapConfirmationSparksValue = root.findViewById(R.id.tv_swap_confirmation_sparks_value);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * With a null parent and attachToRoot false, the layout comes back detached, and the root's
     * own layout_ attributes are not turned into LayoutParams. The caller has to add getRoot to a
     * container itself.
     */
    public static SwapConfirmationBinding inflate(LayoutInflater inflater) {
        return new SwapConfirmationBinding(inflater.inflate(R.layout.fragment_swap_confirmation, null, false));
    }
}
