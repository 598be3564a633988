/*
 * Static helpers that read typed values from an Intent's extras or a Bundle under fixed string
 * keys, using the class-checked getters added in Android API 33, so they need that level at run
 * time. Each reader returns Object or a raw ArrayList, which callers must cast, and a missing key
 * gives null. A null Intent or Bundle throws NullPointerException. The readers share no state and
 * can be called in any order, and one method registers a back callback.
 */
package intent;

import android.content.Intent;
import android.os.Bundle;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;


import com.fenmetix.crypto.ads.models.FullScreenAd;
import com.fenmetix.crypto.authorization.model.PortfolioLimitsModel;
import com.fenmetix.crypto.defi.earn.pool.EarnPoolModel;
import com.fenmetix.crypto.defi.model.DefiCoinModel;
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel;
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType;
import com.fenmetix.crypto.info_view.model.InfoModel;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models_kt.ActionPortfolioModel;
import com.fenmetix.crypto.models_kt.GasPriceItem;
import com.fenmetix.crypto.models_kt.PortfolioKt;
import com.fenmetix.crypto.models_kt.TransferOptions;
import com.fenmetix.crypto.models_kt.WalletItem;
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio;
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsSectionType;
import com.fenmetix.crypto.portfolio_v2.model.GoalInfoModel;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel;
import com.fenmetix.crypto.usergoal.model.UserGoalCompletedModel;

import java.util.ArrayList;

/**
 * Typed readers of parcelable intent extras and bundle arguments, and back callback registration.
 */
public abstract class IntentExtras {

    /**
     * Keys are matched exactly, case included, so the sender must use this same lower-case string.
     */
    public static Object getFullScreenAd(Intent intent) {
        return intent.getParcelableExtra("extra_key_full_screen_ad", FullScreenAd.class);
    }

    /**
     * Reads from a Bundle of arguments rather than from an Intent's extras.
     */
    public static Object getInfoModel(Bundle args) {
        return args.getParcelable("info_model", InfoModel.class);
    }

    public static Object getCoin(Intent intent) {
        return intent.getParcelableExtra("EXTRA_COIN", Coin.class);
    }

    public static Object getWalletItem(Bundle args) {
        return args.getParcelable("extra_key_wallet_item", WalletItem.class);
    }

    /**
     * This method and getBuyToCoin both read a Coin and differ only in key, so swapping the keys
     * silently returns the other coin.
     */
    public static Object getSellFromCoin(Bundle bundle) {
        return bundle.getParcelable("EXTRA_SELL_FROM_COIN", Coin.class);
    }

    public static Object getBuyToCoin(Bundle bundle) {
        return bundle.getParcelable("EXTRA_BUY_TO_COIN", Coin.class);
    }

    /**
     * Returns null rather than an empty list when the key is absent.
     */
    public static ArrayList getTransferOptions(Intent intent) {
        return intent.getParcelableArrayListExtra("EXTRA_KEY_IS_FROM_LIST", TransferOptions.class);
    }

    public static Object getPortfolio(Intent intent) {
        return intent.getParcelableExtra("extra_key_portfolio", PortfolioKt.class);
    }

    public static Object getGasPriceItem(Bundle bundle) {
        return bundle.getParcelable("REQUEST_GAS_ITEM", GasPriceItem.class);
    }

    public static Object getPortfolioLimits(Intent intent) {
        return intent.getParcelableExtra("extra_key_portfolio_limits", PortfolioLimitsModel.class);
    }

    public static Object getGoalCompletedModel(Intent intent) {
        return intent.getParcelableExtra("extra_key_goal_completed_model", UserGoalCompletedModel.class);
    }

    public static Object getConnectionPortfolio(Intent intent) {
        return intent.getParcelableExtra("EXTRA_KEY_CONNECTION_PORTFOLIO", ConnectionPortfolio.class);
    }

    public static Object getConnectionType(Bundle bundle) {
        return bundle.getParcelable("EXTRA_KEY_CONNECTION_TYPE", ConnectionPortfolio.ConnectionTypes.class);
    }

    public static Object getSelectedPortfolio(Intent intent) {
        return intent.getParcelableExtra("arg_selected_portfolio", PortfolioSelectionModel.class);
    }

    public static Object getAnalyticsSectionType(Intent intent) {
        return intent.getParcelableExtra("extra_key_analytics_section_type", AnalyticsSectionType.class);
    }

    public static Object getSyviNixType(Bundle bundle) {
        return bundle.getParcelable("DEFI_ACTION_TYPE", SyviNixType.class);
    }

    /**
     * This method and getSyviNix both read an ActionPortfolioModel under different keys, so they
     * are not interchangeable.
     */
    public static Object getActionDefiModel(Bundle bundle) {
        return bundle.getParcelable("ACTION_DEFI_MODEL", ActionPortfolioModel.class);
    }

    public static Object getSyviNix(Bundle bundle) {
        return bundle.getParcelable("REQUEST_DEFI_PORTFOLIO", ActionPortfolioModel.class);
    }

    public static Object getPortfolioPreselection(Bundle bundle) {
        return bundle.getParcelable("EXTRA_PORTFOLIO_PRESELECTION_MODEL", PortfolioPreselectionModel.class);
    }

    /**
     * Uses the same key as the Bundle overload, so a value can be read the same way whether it
     * arrives as arguments or as an activity extra.
     */
    public static Object getPortfolioPreselection(Intent intent) {
        return intent.getParcelableExtra("EXTRA_PORTFOLIO_PRESELECTION_MODEL", PortfolioPreselectionModel.class);
    }

    public static Object getEarnPoolModel(Bundle bundle) {
        return bundle.getParcelable("POOL_MODEL", EarnPoolModel.class);
    }

    public static Object getDefiCoinModel(Bundle bundle) {
        return bundle.getParcelable("extra_key_defi_coin_model", DefiCoinModel.class);
    }

    /**
     * R8's androidx.appcompat.app.B_2 is appcompat's back callback, an OnBackInvokedCallback.
     * Overlay priority lets this callback handle back before callbacks at default priority.
     */
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher,
                                            OnBackInvokedCallback callback) {
        // OnBackInvokedDispatcher exists only from API 33, the same level the readers need.
        dispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_OVERLAY,
                callback
        );
    }


    public static Object getGoalInfoModel(Bundle bundle) {
        return bundle.getParcelable("extra_key_goal_info_model", GoalInfoModel.class);
    }

    /** The exchange pair picked (PriveLiaActivity's result), with the typed reader of API 33 on (CoinOverviewResultHandler). */
    public static Object readSerializable(Intent intent) {
        // A missing key gives null, so callers must check before casting to PriveLia.
        return intent.getSerializableExtra("EXTRA_KEY_EXCHANGE", com.fenmetix.crypto.models.PriveLia.class);
    }
}
