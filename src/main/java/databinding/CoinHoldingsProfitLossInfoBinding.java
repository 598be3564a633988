/*
 * Holds the views of the profit/loss info sheet so its fragment can fill them without lookups.
 * Construction does not happen here: inflate passes the inflater to PlInfoInflater's inflater
 * function, which inflates the layout, finds the views and calls the constructor. The constructor
 * asks for the exact widget types, an AppCompatButton and AppCompatTextViews, while the fields
 * keep them as plain View and TextView, so readers see only those wider types.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsRow;

import app.coindetails.holdings.PlInfoInflater;

/**
 * Views of fragment_coin_holdings_pl_info.xml, a profit/loss row's sheet of the coin holdings
 * (CoinHoldingsProfitLossInfoFragment); PlInfoInflater looks them up and builds it.
 */
public final class CoinHoldingsProfitLossInfoBinding implements ViewBinding {
    /**
     * The sheet's layout root, returned as the binding's root view.
     */
    private final LinearLayoutCompat root;
    /**
     * Stored as a plain View although the constructor accepts only an AppCompatButton.
     */
    public final View btnHoldingsShare;
    /**
     * The five rows each show one labelled figure of the holding: average buy, average sell,
     * current value, profit/loss and total cost.
     */
    public final CoinHoldingsRow chrAvgBuy;
    public final CoinHoldingsRow chrAvgSell;
    public final CoinHoldingsRow chrCurrentValue;
    public final CoinHoldingsRow chrProfitLoss;
    public final CoinHoldingsRow chrTotalCost;
    public final TextView tvDescription;
    public final TextView tvTitle;

    public CoinHoldingsProfitLossInfoBinding(LinearLayoutCompat root, AppCompatButton btnHoldingsShare, CoinHoldingsRow chrAvgBuy,
            CoinHoldingsRow chrAvgSell, CoinHoldingsRow chrCurrentValue, CoinHoldingsRow chrProfitLoss, CoinHoldingsRow chrTotalCost,
            AppCompatTextView tvDescription, AppCompatTextView tvTitle) {
        this.root = root;
        this.btnHoldingsShare = btnHoldingsShare;
        this.chrAvgBuy = chrAvgBuy;
        this.chrAvgSell = chrAvgSell;
        this.chrCurrentValue = chrCurrentValue;
        this.chrProfitLoss = chrProfitLoss;
        this.chrTotalCost = chrTotalCost;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Takes no parent, so the returned root is attached to nothing; the caller places it.
     */
    public static CoinHoldingsProfitLossInfoBinding inflate(LayoutInflater inflater) {
        return PlInfoInflater.inflater.invoke(inflater);
    }
}
