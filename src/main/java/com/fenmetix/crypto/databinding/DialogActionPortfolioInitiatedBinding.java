/*
 * Carries the submitted-action dialog's root and its title, message and OK texts as final fields.
 * It has no inflate, so whoever builds it must find the views and pass them in.
 */
package com.fenmetix.crypto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of res/layout/dialog_action_portfolio_initiated.xml (the "DeFi action submitted"
 * dialog); app.defi2.ActionDialogBindingInflater inflates it and checks its other children.
 */
public final class DialogActionPortfolioInitiatedBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView message;
    public final TextView okText;
    public final TextView title;

    /**
     * Stores the views as given, with no null checks.
     */
    public DialogActionPortfolioInitiatedBinding(ConstraintLayout rootView, TextView message, TextView okText, TextView title) {
        this.rootView = rootView;
        this.message = message;
        this.okText = okText;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
