/*
 * Inflates the plus-button menu and keeps its five action rows as final Views, each found once by
 * id: buy/sell, earn, connect portfolio, add manually and wallet.
 */
package com.fenmetix.crypto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.R;

/** View binding of res/layout/fragment_mivo_lin_actions.xml (the home plus-button menu). */
public final class FragmentMivoLinActionsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final View buySell;
    public final View earn;
    public final View connectPortfolio;
    public final View addManually;
    public final View wallet;

    /**
     * The constructor is private, so inflate is the only way to get an instance. Ids absent from
     * the layout leave their field null.
     */
    private FragmentMivoLinActionsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.buySell = rootView.findViewById(R.id.mivo_lin_buy_sell);
        this.earn = rootView.findViewById(R.id.mivo_lin_earn);
        this.connectPortfolio = rootView.findViewById(R.id.mivo_lin_connect_portfolio);
        this.addManually = rootView.findViewById(R.id.mivo_lin_add_manually);
        this.wallet = rootView.findViewById(R.id.mivo_lin_wallet);
    }

    /**
     * The layout is inflated detached from any parent, so the caller adds getRoot to its
     * container.
     */
    public static FragmentMivoLinActionsBinding inflate(LayoutInflater inflater) {
        return new FragmentMivoLinActionsBinding((LinearLayout) inflater.inflate(R.layout.fragment_mivo_lin_actions, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
