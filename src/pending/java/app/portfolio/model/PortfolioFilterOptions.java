/*
 * Static table of filter options, each a TransferRequest built from two int ids and a shared
 * singleton instance from another class. All fields are created once during class initialization
 * and shared by every user.
 */
package app.portfolio.model;

import base.TransferRequest;
import com.fenmetix.crypto.R;

public abstract class PortfolioFilterOptions {
    public static final TransferRequest filterAllOption = new TransferRequest(2132019304, 2131231720, ParcelableCompat.instance);
    public static final TransferRequest filterCryptoOption = new TransferRequest(2132018528, 2131231713, DefiViewModel.instance);
    public static final TransferRequest filterDefiOption = new TransferRequest(2132018567, 2131231714, ProductCartController.instance);
    /**
     * The first id here is given through R.string.label_share_via rather than as a literal,
     * showing that this slot holds a string resource id.
     */
    public static final TransferRequest filterFiatOption = new TransferRequest(R.string.label_share_via, 2131231717, StoryGesture.instance);
    public static final TransferRequest filterGainOption = new TransferRequest(2132019472, 2131231721, ClickableContainer.instance);
    public static final TransferRequest filterLossOption = new TransferRequest(2132018811, 2131231716, CoinOverviewAction.instance);
    public static final TransferRequest filterNftOption = new TransferRequest(2132019988, 2131231712, DefiPriceSelectionBinding.instance);
    /**
     * This option passes -1 as its first value where every other option passes a positive id.
     */
    public static final TransferRequest filterNoneOption = new TransferRequest(-1, 2131231718, GasPriceService.instance);
    public static final TransferRequest filterPortfolioOption = new TransferRequest(2132019996, 2131231675, CoinOverviewAction2.instance);
    public static final TransferRequest filterStockOption = new TransferRequest(2132018583, 2131231715, AppPreferences.instance);
}
