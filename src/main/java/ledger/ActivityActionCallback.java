/*
 * Calls ensureInitialized on the activity it was created for once a context is available, choosing
 * the activity's concrete class by the index given to the constructor. Indices 0 to 28 each pick
 * one class to cast to. Any other value, including a negative one, falls to the default and is
 * cast to NFTCollectionAlertSearchActivity. Indices 2 and 22 both cast to ActivityBase, and 13 and
 * 25 both cast to HomeActivity. If the index does not fit the target's runtime class, the cast
 * throws ClassCastException when the context arrives.
 */
package ledger;

import android.content.Context;

import app.continuation.ActivityBase;
import app.holders.BaseActivity;

import com.fenmetix.crypto.appwidget.coin.TalteDexConfigureActivity;
import com.fenmetix.crypto.appwidget.coin_list.activity.CoinsListWidgetConfigureActivity;
import com.fenmetix.crypto.appwidget.coin_list.activity.FavoritesWidgetConfigureActivity;
import com.fenmetix.crypto.appwidget.market.MarketWidgetConfigureActivity;
import com.fenmetix.crypto.appwidget.portfolio.activity.PortfolioListWidgetConfigureActivity;
import com.fenmetix.crypto.appwidget.portfolio.activity.PortfolioWidgetConfigureActivity;
import com.fenmetix.crypto.category.CategoryDetailsActivity;
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity;
import com.fenmetix.crypto.defi.select_coin.ActionPortfolioCoinActivity;
import com.fenmetix.crypto.discover.activity.DiscoverItemsByTypeActivity;
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity;
import com.fenmetix.crypto.home.HomeActivity;
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity;
import com.fenmetix.crypto.home.alerts.create_alert.activity.NFTCollectionAlertSearchActivity;
import com.fenmetix.crypto.home.more.wallet_connection_chooser.activity.OtherElriBexChooserActivity;
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity;
import com.fenmetix.crypto.loyalty.reward_details.LoyaltyRewardDetailActivity;
import com.fenmetix.crypto.portfolio.connection.ledger_connection.ScanLedgerQrLoopActivity;
import com.fenmetix.crypto.portfolio.connection.manual.AddManualPortfolioActivity;
import com.fenmetix.crypto.portfolio.connection.multi_accounts.MultipleAccountsActivity;
import com.fenmetix.crypto.portfolio.connection.multi_wallet.choose_currency.ChooseFennoLiaCurrencyActivity;
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity;
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioSelectionActivity;
import com.fenmetix.crypto.portfolio_v2.activity.PortfoliosReceiveActivity;
import com.fenmetix.crypto.portfolio_v2.activity.PortfoliosSelectReceiveCoinActivity;
import com.fenmetix.crypto.portfolio_v2.activity.SharedPortfolioActivity;
import com.fenmetix.crypto.portfolio_v2.activity.WalletExplorerActivity;

public final class ActivityActionCallback implements androidx.activity.contextaware.OnContextAvailableListener {
    /**
     * Chooses the cast in onContextAvailable, so it must fit the runtime class of target.
     */
    public final int index;
    /**
     * The activity whose initialization this listener triggers.
     */
    public final androidx.activity.ComponentActivity target;

    /**
     * Only stores the pair; nothing runs until onContextAvailable is called.
     */
    public ActivityActionCallback(androidx.activity.ComponentActivity target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Example: index 7 with an ActionPortfolioCoinActivity target runs case 7 only. Index 7
        // with a HomeActivity target throws ClassCastException before any call. The index is
        // final, so every call takes the same branch.
        switch (this.index) {
            case 0:
                ((ScanLedgerQrLoopActivity) this.target).ensureInitialized();
                // Each case ends in a break, so only one cast and call run. Without it, execution
                // would fall into the next case's cast.
                break;
            case 1:
                ((CategoryDetailsActivity) this.target).ensureInitialized();
                break;
            case 2:
                ((ActivityBase) this.target).ensureInitialized();
                break;
            case 3:
                ((OtherElriBexChooserActivity) this.target).ensureInitialized();
                break;
            case 4:
                ((AddManualPortfolioActivity) this.target).ensureInitialized();
                break;
            case 5:
                ((LoyaltyActivity) this.target).ensureInitialized();
                break;
            case 6:
                ((MultipleAccountsActivity) this.target).ensureInitialized();
                break;
            case 7:
                ((ActionPortfolioCoinActivity) this.target).ensureInitialized();
                break;
            case 8:
                ((TalteDexConfigureActivity) this.target).ensureInitialized();
                break;
            case 9:
                ((DiscoverItemsByTypeActivity) this.target).ensureInitialized();
                break;
            case 10:
                ((CoinsListWidgetConfigureActivity) this.target).ensureInitialized();
                break;
            case 11:
                ((FavoritesWidgetConfigureActivity) this.target).ensureInitialized();
                break;
            case 12:
                ((ChooseFennoLiaCurrencyActivity) this.target).ensureInitialized();
                break;
            case 13:
                ((HomeActivity) this.target).ensureInitialized();
                break;
            case 14:
                ((PortfolioSelectionActivity) this.target).ensureInitialized();
                break;
            case 15:
                ((PortfoliosReceiveActivity) this.target).ensureInitialized();
                break;
            case 16:
                ((PortfoliosSelectReceiveCoinActivity) this.target).ensureInitialized();
                break;
            case 17:
                ((SharedPortfolioActivity) this.target).ensureInitialized();
                break;
            case 18:
                ((WalletExplorerActivity) this.target).ensureInitialized();
                break;
            case 19:
                ((LoyaltyRewardDetailActivity) this.target).ensureInitialized();
                break;
            case 20:
                ((MarketWidgetConfigureActivity) this.target).ensureInitialized();
                break;
            case 21:
                ((ExchangeInfoActivity) this.target).ensureInitialized();
                break;
            case 22:
                ((ActivityBase) this.target).ensureInitialized();
                break;
            case 23:
                ((PortfolioListWidgetConfigureActivity) this.target).ensureInitialized();
                break;
            case 24:
                ((PortfolioWidgetConfigureActivity) this.target).ensureInitialized();
                break;
            case 25:
                ((HomeActivity) this.target).ensureInitialized();
                break;
            case 26:
                ((ConnectionPortfoliosActivity) this.target).ensureInitialized();
                break;
            case 27:
                ((CoinDetailsActivity) this.target).ensureInitialized();
                break;
            case 28:
                ((CreateAlertActivity) this.target).ensureInitialized();
                break;
            default:
                ((NFTCollectionAlertSearchActivity) this.target).ensureInitialized();
                break;
        }
    }
}
