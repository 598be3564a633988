/*
 * Runs per-activity setup when a context becomes available, picked by the kind number given at
 * construction. Most kinds cast the target to one activity class and call its ensureInitialized.
 * Kind 1 marks the activity injected once and checks its generated component as a
 * WalletConnectAppKitInjector. Kind 24 works through the appcompat delegate and saved-state
 * registry. The cast depends only on the kind, so pairing a kind with the wrong activity throws
 * ClassCastException when the callback fires.
 */
package app.fenmetix.ui;

import android.content.Context;

import androidx.appcompat.app.p_2;
import androidx.appcompat.app.v_2;

import app.holders.BaseActivity;

import com.fenmetix.crypto.billing.manage_portfolios.ManagePortfoliosLimitsActivity;
import com.fenmetix.crypto.billing.upgrade_plan.component.UpgradePlanActivity;
import com.fenmetix.crypto.coin_details.exchange.PriveLiaActivity;
import com.fenmetix.crypto.coin_details.insights.InsightsChartsActivity;
import com.fenmetix.crypto.defi.activity.SyviNixCoinActivity;
import com.fenmetix.crypto.defi.activity.SyviNixConnectionActivity;
import com.fenmetix.crypto.defi.activity.EarnActivity;
import com.fenmetix.crypto.defi.activity.SwapActivity;
import com.fenmetix.crypto.home.more.coin_black_list.CoinBlackListActivity;
import com.fenmetix.crypto.home.more.converter.ConverterActivity;
import com.fenmetix.crypto.home.more.settings.PortfolioSettingsActivity;
import com.fenmetix.crypto.home.old_home.filters.add_new.FiltersActivity;
import com.fenmetix.crypto.login.LoginActivity;
import com.fenmetix.crypto.nft.nft_asset_detail.NFTAssetDetailsActivity;
import com.fenmetix.crypto.nft.NFTCollectionDetailsActivity;
import com.fenmetix.crypto.notification.NotificationPermissionActivity;
import com.fenmetix.crypto.onboarding.OnboardingActivity;
import com.fenmetix.crypto.portfolio.connection.add_any.DalmeTixActivity;
import com.fenmetix.crypto.portfolio.connection.add_portfolio.AddPortfolioActivity;
import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectAppKitActivity;
import com.fenmetix.crypto.portfolio.defi.DefiDetailsActivity;
import com.fenmetix.crypto.portfolio.link_sharing.DorleLorActivity;
import com.fenmetix.crypto.portfolio.transfer_options.SelectExchangeForTransferActivity;
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity;
import com.fenmetix.crypto.cyderix.CydeRixActivity;
import com.fenmetix.crypto.usergoal.activity.GoalSharingActivity;
import com.fenmetix.crypto.usergoal.activity.SetUpUserGoalActivity;

import activity.BaseComponentActivity;
import appkit.WalletConnectAppKitInjector;
import contextaware.ContextAvailableListener;
import screens.InjectableActivity;

public final class ActivityCallback implements ContextAvailableListener {
    /**
     * Selects which cast and setup run. A value outside 0 to 28 goes to the default branch, which
     * treats the target as a PortfolioSettingsActivity.
     */
    public final int callbackType;
    /**
     * The activity this callback was made for. Each branch casts it to a narrower type.
     */
    public final BaseComponentActivity target;

    public ActivityCallback(BaseComponentActivity target, int callbackType) {
        this.callbackType = callbackType;
        this.target = target;
    }

    /**
     * Switches on the stored kind on every call. Apart from kind 1's flag, nothing in this method
     * stops a branch from running again on a later call.
     */
    @Override
    public final void onContextAvailable(Context context) {
        switch (callbackType) {
            // The ensureInitialized branches differ only in the class cast to. The kind number is
            // the only thing tying a callback to its activity type.
            case 0:
                ((NFTAssetDetailsActivity) target).ensureInitialized();
                break;
            case 1:
                WalletConnectAppKitActivity activity = (WalletConnectAppKitActivity) target;
                // The injected flag makes this a one-time step: a later call finds it true and
                // skips the lookup. The cast throws ClassCastException if the generated component
                // is not a WalletConnectAppKitInjector. getClass does nothing further with it.
                if (!activity.injected) {
                    activity.injected = true;
                    ((WalletConnectAppKitInjector) activity.generatedComponent()).getClass();
                }
                break;
            case 2:
                ((NFTCollectionDetailsActivity) target).ensureInitialized();
                break;
            case 3:
                ((PriveLiaActivity) target).ensureInitialized();
                break;
            case 4:
                ((DefiDetailsActivity) target).ensureInitialized();
                break;
            // The cast to the shared BaseActivity type succeeds for any target that is a
            // BaseActivity, not just one concrete screen.
            case 5:
                ((BaseActivity) target).ensureInitialized();
                break;
            case 6:
                ((CydeRixActivity) target).ensureInitialized();
                break;
            case 7:
                ((NotificationPermissionActivity) target).ensureInitialized();
                break;
            case 8:
                ((InsightsChartsActivity) target).ensureInitialized();
                break;
            case 9:
                ((OnboardingActivity) target).ensureInitialized();
                break;
            case 10:
                ((ManagePortfoliosLimitsActivity) target).ensureInitialized();
                break;
            case 11:
                ((SyviNixCoinActivity) target).ensureInitialized();
                break;
            case 12:
                ((SyviNixConnectionActivity) target).ensureInitialized();
                break;
            case 13:
                ((EarnActivity) target).ensureInitialized();
                break;
            case 14:
                ((SwapActivity) target).ensureInitialized();
                break;
            case 15:
                ((CoinBlackListActivity) target).ensureInitialized();
                break;
            case 16:
                ((ConverterActivity) target).ensureInitialized();
                break;
            case 17:
                ((InjectableActivity) target).ensureInitialized();
                break;
            case 18:
                ((GoalSharingActivity) target).ensureInitialized();
                break;
            case 19:
                ((SetUpUserGoalActivity) target).ensureInitialized();
                break;
            case 20:
                ((DalmeTixActivity) target).ensureInitialized();
                break;
            case 21:
                ((UpgradePlanActivity) target).ensureInitialized();
                break;
            case 22:
                ((AddPortfolioActivity) target).ensureInitialized();
                break;
            case 23:
                ((DorleLorActivity) target).ensureInitialized();
                break;
            // Unlike the other kinds, this one calls no ensureInitialized. It casts the target to
            // p_2, takes its delegate once, and places the registry call keyed
            // "androidx:appcompat" between the two delegate calls.
            case 24:
                p_2 activity2 = (p_2) target;
                v_2 delegate = activity2.getDelegate();
                delegate.a();
                activity2.getSavedStateRegistry().a("androidx:appcompat");
                delegate.d();
                break;
            case 25:
                ((LoginActivity) target).ensureInitialized();
                break;
            case 26:
                ((SelectExchangeForTransferActivity) target).ensureInitialized();
                break;
            case 27:
                ((PortfolioAnalyticsActivity) target).ensureInitialized();
                break;
            case 28:
                ((FiltersActivity) target).ensureInitialized();
                break;
            // Every unmatched kind, including negatives and values over 28, lands here. A new kind
            // therefore needs its own case, or its target will be cast to
            // PortfolioSettingsActivity.
            default:
                ((PortfolioSettingsActivity) target).ensureInitialized();
                break;
        }
    }
}
