package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsRow;

/**
 * Views of fragment_coin_holdings_pl_info_s33.xml, a profit/loss row's sheet of the coin holdings
 * (CoinHoldingsProfitLossInfoFragment). Written from its caller.
 */
public final class CoinHoldingsProfitLossInfoBinding implements ViewBinding {
    private final View root;
    public final TextView tvTitle;
    public final TextView tvDescription;
    public final CoinHoldingsRow chrAvgBuy;
    public final CoinHoldingsRow chrAvgSell;
    public final CoinHoldingsRow chrCurrentValue;
    public final CoinHoldingsRow chrTotalCost;
    public final CoinHoldingsRow chrProfitLoss;
    public final View btnHoldingsShare;

    private CoinHoldingsProfitLossInfoBinding(View root) {
        this.root = root;
        tvTitle = root.findViewById(R.id.tv_coin_holdings_pl_info_title);
        tvDescription = root.findViewById(R.id.tv_coin_holdings_pl_info_description);
        chrAvgBuy = root.findViewById(R.id.chr_coin_holdings_pl_info_avg_buy);
        chrAvgSell = root.findViewById(R.id.chr_coin_holdings_pl_info_avg_sell);
        chrCurrentValue = root.findViewById(R.id.chr_coin_holdings_pl_info_current_value);
        chrTotalCost = root.findViewById(R.id.chr_coin_holdings_pl_info_total_cost);
        chrProfitLoss = root.findViewById(R.id.chr_coin_holdings_pl_info_profit_loss);
        btnHoldingsShare = root.findViewById(R.id.btn_coin_holdings_pl_info_share);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static CoinHoldingsProfitLossInfoBinding inflate(LayoutInflater inflater) {
        return new CoinHoldingsProfitLossInfoBinding(inflater.inflate(R.layout.fragment_coin_holdings_pl_info_s33, null, false));
    }
}
