// The rest of LazyAction (src/main/java/home/filter/timeframe/LazyAction.kt holds kinds 2, 3, 4, 6, 10 (ServerDownStateActivity's
// ServerStatusViewModel), 11, 13 (EditParentPortfolioFragment.adapter), 14/16 (the earn pages' pull-to-refresh, opened
// by their refresh layouts), 15 (SafetyScoreView shown, opener ActionDispatcher kind 7), 17, 18
// (SyviNixCoinFragment.adapter), 19 (SyviNixConnectionFragment.adapter), 20 (the swap rates sheet's adapter), 27 (the
// exit-price sheet's focus flags cleared, opener LorreVikViewModel2.priceListener) and, as its
// last branch, 24): the kinds whose targets are in no file or are built without the members called here
// (0 the old_home time-frame sheet, 1 onboarding coin adapter, 5 SelectCurrencyActivity's empty view
// 0x7f0a0392, which is pinned to no name and which the built activity's layout lacks, 8
// ManagePortfoliosFragment.viewModelLazy, 9 ads.CallbackDispatcher
// kind 19, 12 refresh.RefreshableViewModel, 21 defi and usergoal adapters, 22/23 DorleLor updateItem/linkData,
// 25 PortfolioAnalyticsActivity, 26 ScanLedgerQrLoopActivity) and the library internals 28
// (intercom Answer.MediaItem) and the last branch here (coil's AsyncImagePainter state). No built file constructs
// these kinds. Each goes back into the built class's when once a built caller needs it, then this file is deleted.
package home.filter.timeframe

import analytics.AnalyticsPortfolioIcon
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import ads.CallbackDispatcher
import coil.compose.AsyncImagePainter
import com.fenmetix.crypto.base.BaseKtFragment
import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfoliosFragment
import com.fenmetix.crypto.defi.fragment.SwapRatesFragment
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.home.more.choose_language.ChooseLanguageFragment
import com.fenmetix.crypto.home.old_home.filters.home_coin_time_frame_filter.HomeCoinsFilterTimeFrameFragment
import com.fenmetix.crypto.onboarding.fragment.OnboardingCoinSelectionFragment
import com.fenmetix.crypto.portfolio.connection.ledger_connection.ScanLedgerQrLoopActivity
import com.fenmetix.crypto.portfolio.link_sharing.DorleLorActivity
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import com.fenmetix.crypto.server_state.ServerDownStateActivity
import com.fenmetix.crypto.usergoal.fragment.SetUpLorreVikFragment
import com.fenmetix.crypto.usergoal.model.ExitPriceModel
import defi.SwapRatesAdapter
import app.defi2.SwapRatesLambda
import lorrevik.ConfirmationAdapter
import usergoal.lorrevik.SetUpLorreVikCallback
import io.intercom.android.sdk.survey.ui.models.Answer
import kotlinx.coroutines.launch
import app.language.picker.LanguageAdapter
import app.dorlelor.DorleLorAdapter
import app.dorlelor.DorleLorCallback
import dorlelor.DorleLorViewModel
import app.di2.Language
import onboarding.OnboardingCoinAdapter
import purchase.launchPurchase
import refresh.RefreshableViewModel
import serverstatus.ServerStatusViewModel
import sharing.isShared
import util.AppPreferences

// Deferred actions and factories; kind selects which one runs against target
class LazyAction(
    val target: Any?,
    val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            // Builds the time frame adapter with the view model's click dispatcher; reading
            // viewModelLazy.value creates the view model on first use.
            0  -> TimeFrameAdapter((target as HomeCoinsFilterTimeFrameFragment).viewModelLazy.value.onItemClick)
            1  -> OnboardingCoinAdapter((target as OnboardingCoinSelectionFragment).getViewModel().onCoinClick)
            5  -> (target as SelectCurrencyActivity).findViewById<EmptyStateView>(2131362706)
            // Kind 7 (HomeMivoLinFragment's coin picker) is HomeMivoLinFragment.openAddManually.
            8  -> {
                val vm = (target as ManagePortfoliosFragment).viewModelLazy.value
                // Loading runs on the main dispatcher in the view model's scope, and failures go
                // to its exception handler.
                vm.viewModelScope.launch(vm.exceptionHandler + vm.dispatchers.getMain()) {
                    vm.loadPortfolios()
                }
                Unit
            }
            9  -> {
                val fragment = target as ChooseLanguageFragment
                LanguageAdapter(Language.values(), BaseKtFragment.getUserSettings().getLanguage(),
                    CallbackDispatcher(fragment, 19))
            }
            12 -> {
                val viewModel = target as RefreshableViewModel
                // Reloads with the current request; false is passed for the second flag on every
                // reload here.
                viewModel.load(viewModel.request, false)
                Unit
            }
            21 -> {
                val fragment = target as SetUpLorreVikFragment
                ConfirmationAdapter(SetUpLorreVikCallback(fragment, 0))
            }
            22 -> {
                (target as DorleLorViewModel).updateItem(false); Unit
            }
            23 -> {
                val activity = target as DorleLorActivity
                DorleLorAdapter(
                    activity.linkData,
                    DorleLorCallback(activity, 1),
                    DorleLorCallback(activity, 2)
                )
            }
            25 -> {
                val activity = target as PortfolioAnalyticsActivity
                // A shared portfolio is tracked under the shared icon, anything else under
                // portfolio analytics.
                val icon = if (isShared(activity.getViewModel().shareInfo))
                    AnalyticsPortfolioIcon.shared_portfolio_icon else AnalyticsPortfolioIcon.portfolio_analytics
                val plan = AppPreferences.getUserPlan()
                // With no plan stored, the premium purchase starts; a premium user on the degen
                // subscription gets the degen purchase; any other plan starts nothing.
                if (!plan.isNullOrBlank()) {
                    if (AppPreferences.getUserPlan() == "premium"
                        && activity.getViewModel().subscriptionType == "degen"
                    ) activity.lifecycleScope.launch { launchPurchase(activity, "degen", icon) }
                } else {
                    activity.lifecycleScope.launch { launchPurchase(activity, "premium", icon) }
                }
                Unit
            }
            26 -> {
                (target as ScanLedgerQrLoopActivity).restartScanning(); Unit
            }
            // Kinds 28 and above delegate to library members; any kind beyond 28 is treated as a
            // painter and returns its current state.
            28 -> Answer.MediaAnswer.MediaItem.a(target as Answer.MediaAnswer.MediaItem)
            else -> (target as AsyncImagePainter).s.value
        }
    }
}
