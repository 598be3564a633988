/*
 * Holds the sheet's root and four action texts (open orders, order history, trade history and
 * transactions), all set once by the constructor. The root alone is private and is reached through
 * getRoot.
 */
package com.walletconnect;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of fragment_dialog_holdings_more.xml, a holdings row's more sheet (HoldingsMoreDialogFragment; built by its
 * BindingInflater).
 */
public final class FragmentDialogHoldingsMoreBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final TextView actionOpenOrders;
    public final TextView actionOrderHistory;
    public final TextView actionTradeHistory;
    public final TextView actionTransactions;

    public FragmentDialogHoldingsMoreBinding(ConstraintLayout root, TextView actionOpenOrders, TextView actionOrderHistory,
            TextView actionTradeHistory, TextView actionTransactions) {
        this.root = root;
        this.actionOpenOrders = actionOpenOrders;
        this.actionOrderHistory = actionOrderHistory;
        this.actionTradeHistory = actionTradeHistory;
        this.actionTransactions = actionTransactions;
    }

    /**
     * Returns the ConstraintLayout as View, the type ViewBinding declares for the root.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
