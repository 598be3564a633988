/*
 * Shows a bottom sheet of holdings actions (transactions, open orders, order history, trade
 * history) for one coin and holdings group. onCreate reads the coin and group from the arguments
 * and restores the updateHoldings flag. onViewCreated wires the four rows to click listeners and
 * hides the rows the group does not support. Opening a section launches an activity for a result;
 * when it returns, the result callback runs and the sheet dismisses itself. onDismiss then asks
 * the owning HoldingsFragment to refresh if updateHoldings is set, and the flag survives
 * recreation through onSaveInstanceState.
 */
package com.fenmetix.crypto.coin_details.holdings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenmetix.crypto.base.BaseBottomSheetFragment;
import com.fenmetix.crypto.transactions.HoldingsActivity;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models_kt.HoldingsGroup;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.fenmetix.crypto.coin_details.HoldingsFragment;
import com.walletconnect.FragmentDialogHoldingsMoreBinding;
import com.walletconnect.HoldingsFragmentDismissListener;
import com.walletconnect.HoldingsResultCallback;
import com.walletconnect.OpenOrdersClickListener;
import com.walletconnect.OrderHistoryClickListener;
import com.walletconnect.TradeHistoryClickListener;
import com.walletconnect.TransactionsClickListener;

import java.util.Objects;

public final class HoldingsMoreDialogFragment extends BaseBottomSheetFragment<FragmentDialogHoldingsMoreBinding> {

    public static final int INITIAL_VALUE = 0;
    /**
     * The update key is used only for saved state; the coin and group keys name the arguments the
     * caller must supply.
     */
    private static final String EXTRA_KEY_UPDATE_HOLDINGS = "EXTRA_KEY_UPDATE_HOLDINGS";
    private static final String EXTRA_COIN = "EXTRA_COIN";
    private static final String EXTRA_HOLDINGS_GROUP = "EXTRA_HOLDINGS_GROUP";
    /**
     * Registered in the constructor because AndroidX requires activity-result launchers to be
     * registered before the fragment is created.
     */
    public final ActivityResultLauncher<Intent> activityLauncher;
    /**
     * Only read in onDismiss, which casts it to HoldingsFragmentDismissListener, so any other
     * implementation throws ClassCastException there.
     */
    public DismissListener dismissListener;
    public Coin coin;
    public HoldingsGroup holdingsGroup;
    public boolean updateHoldings;

    public HoldingsMoreDialogFragment() {
        super(BindingInflater.INSTANCE);
        // The callback marks the holdings as needing an update once the launched screen returns,
        // and the sheet is then dismissed
        final HoldingsResultCallback resultCallback = new HoldingsResultCallback(this, 0);
        this.activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    resultCallback.onActivityResult(result);
                    dismiss();
                }
        );
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the key, the flag keeps its current value instead of being reset.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_KEY_UPDATE_HOLDINGS)) {
            updateHoldings = savedInstanceState.getBoolean(EXTRA_KEY_UPDATE_HOLDINGS);
        }
        Bundle arguments = getArguments();
        if (arguments == null) return;
        Coin coin;
        // API 33 and later use the typed getParcelable; older releases use the untyped one plus an
        // instanceof check, so a value of the wrong type becomes null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            coin = arguments.getParcelable(EXTRA_COIN, Coin.class);
        } else {
            Parcelable parcelable = arguments.getParcelable(EXTRA_COIN);
            coin = parcelable instanceof Coin ? (Coin) parcelable : null;
        }
        // A missing coin returns before the group is read, so both fields stay null. onViewCreated
        // dereferences holdingsGroup, so the arguments must carry both values.
        if (coin == null) return;

        this.coin = coin;

        arguments = getArguments();
        if (arguments == null) return;
        HoldingsGroup holdingsGroup;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            holdingsGroup = arguments.getParcelable(EXTRA_HOLDINGS_GROUP, HoldingsGroup.class);
        } else {
            Parcelable parcelable = arguments.getParcelable(EXTRA_HOLDINGS_GROUP);
            holdingsGroup = parcelable instanceof HoldingsGroup ? (HoldingsGroup) parcelable : null;
        }
        if (holdingsGroup == null) return;

        this.holdingsGroup = holdingsGroup;
    }

    @Override
    public final void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener == null) return;

        // The listener's target must be a HoldingsFragment; requireNonNull throws
        // NullPointerException if it is null.
        HoldingsFragment fragment = (HoldingsFragment) ((HoldingsFragmentDismissListener) dismissListener).target;
        Objects.requireNonNull(fragment);
        // The fragment refreshes only when the flag is set, so dismissing the sheet without any
        // change leaves it as is.
        if (updateHoldings) {
            fragment.update();
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(EXTRA_KEY_UPDATE_HOLDINGS, updateHoldings);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.actionTransactions.setOnClickListener(new TransactionsClickListener(this, 0));
        binding.actionOpenOrders.setOnClickListener(new OpenOrdersClickListener(this, 0));
        binding.actionOrderHistory.setOnClickListener(new OrderHistoryClickListener(this, 0));
        binding.actionTradeHistory.setOnClickListener(new TradeHistoryClickListener(this, 0));
        // Open orders show only for exchange groups, order history only when the group has one,
        // and trade history only for futures groups. Transactions always stay visible.
        binding.actionOpenOrders.setVisibility(holdingsGroup.isExchange() ? View.VISIBLE : View.GONE);
        binding.actionOrderHistory.setVisibility(holdingsGroup.getHasOrderHistory() ? View.VISIBLE : View.GONE);
        binding.actionTradeHistory.setVisibility(holdingsGroup.isFutures() ? View.VISIBLE : View.GONE);
    }

    /**
     * requireContext needs the fragment to be attached. The sheet stays open until the launched
     * screen returns, so its result reaches this fragment before dismiss().
     */
    public final void openHoldingsScreen(String section) {
        HoldingsActivity.Companion companion = HoldingsActivity.Companion;
        // The null second argument launches with no ActivityOptions. coin and holdingsGroup must
        // already have been set by onCreate.
        activityLauncher.launch(companion.createIntent(requireContext(), coin, holdingsGroup.getPortfolioId(), section), null);
    }

    /**
     * A marker interface with no methods; onDismiss depends on the concrete listener type instead.
     */
    public interface DismissListener {
    }
}
