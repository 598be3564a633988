/*
 * Holds the views of the coin holdings share card, built only through the static inflate method
 * because the constructor is private. The constructor resolves every child by id once and keeps
 * each in a final field. The card is inflated with no parent, so it is not attached anywhere when
 * inflate returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.util.widgets.ProfitLossTextView;

/**
 * Views of fragment_coin_holdings_share.xml, the coin holdings' profit share card (CoinHoldingsShareFragment).
 */
public final class CoinHoldingsShareBinding implements ViewBinding {
    private final View root;
    public final View layoutCoinHoldingsShareBackground;
    public final ImageView ivCoinHoldingsShareCoinIcon;
    public final TextView tvCoinHoldingsShareCoinName;
    public final TextView tvCoinHoldingsShareCoinSymbol;
    public final TextView tvCoinHoldingsShareTotalCostTitle;
    public final TextView tvCoinHoldingsShareTotalCostValue;
    public final ProfitLossTextView plCoinHoldingsShareProfit;
    public final ProfitLossTextView plCoinHoldingsShareProfitPercent;
    /**
     * Holds the view with id iv_coin_holdings_share_qr.
     */
    public final ImageView webViewShareQrInvisible;
    public final View btnHoldingsShare;

    private CoinHoldingsShareBinding(View root) {
        this.root = root;
        layoutCoinHoldingsShareBackground = root.findViewById(R.id.layout_coin_holdings_share_background);
        ivCoinHoldingsShareCoinIcon = root.findViewById(R.id.iv_coin_holdings_share_coin_icon);
        tvCoinHoldingsShareCoinName = root.findViewById(R.id.tv_coin_holdings_share_coin_name);
        tvCoinHoldingsShareCoinSymbol = root.findViewById(R.id.tv_coin_holdings_share_coin_symbol);
        tvCoinHoldingsShareTotalCostTitle = root.findViewById(R.id.tv_coin_holdings_share_total_cost_title);
        tvCoinHoldingsShareTotalCostValue = root.findViewById(R.id.tv_coin_holdings_share_total_cost_value);
        plCoinHoldingsShareProfit = root.findViewById(R.id.pl_coin_holdings_share_profit);
        plCoinHoldingsShareProfitPercent = root.findViewById(R.id.pl_coin_holdings_share_profit_percent);
        webViewShareQrInvisible = root.findViewById(R.id.iv_coin_holdings_share_qr);
        btnHoldingsShare = root.findViewById(R.id.btn_coin_holdings_share);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * With a null parent the inflater creates no LayoutParams for the root, so any caller that
     * adds this view to a container has to supply them.
     */
    public static CoinHoldingsShareBinding inflate(LayoutInflater inflater) {
        return new CoinHoldingsShareBinding(inflater.inflate(R.layout.fragment_coin_holdings_share, null, false));
    }
}
