// The rest of app.ui.callbacks2.LambdaDispatcher: every case but 2, 4, 7, 8, 9, 13, 14, 19 (a gauge card's tab), 22 and 23,
// which stand in LambdaDispatcher.kt. The cases wait for classes or members in no built file: 0
// PurchaseViewModel.primaryLive/secondaryLive/applyState and repository.mapProduct (the built one holds an
// AlertRepository), 1 the defi fragments, 3 databinding.ButtonLayoutBinding.bottomButtonLayout, 6
// VelbeRioBinding.layoutVelbeRio/viewVelbeRioInvisible, 5 SetupLorreVikAutofillFragment, 11 NewHomeBanner.handleClick
// (the built banner has showMoreDialog only), 12 UserSession.sessionInfo (the built SessionLoginDialogFragment
// does not name this case), 15 FilterPopup, 16 LorreVikViewModel.mutableDisplayFlag takes a Boolean, not a Coin, 17/18
// KeyValueOverview(Extended)DetailsFragment, 20 RequestTracker, 21
// WalletConnectConnectSignViewModel, 24
// widget.WidgetResourceProvider.callback / scanner.ScannedCode, 28 SwapViewModel.amountJob/onAmountChanged (the built
// SwapViewModel has amountChangeListener instead); or are library code (25-27: Intercom's
// CardWebView, push handler and overlay presenter; else: kotlin reflection's type projection text). Each goes back into the `when` of LambdaDispatcher.kt as its target compiles.
package app.ui.callbacks2

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.h0_2

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import analytics.hideView
import analytics.openLinkFromFragment
import analytics.showDialogFragment
import analytics.toggleKeyboard
import app.billing.BillingManager
import app.coroutine.ConnectWalletViewModel
import core.UnitValue
import databinding.ButtonLayoutBinding
import app.ui.binding.VelbeRioBinding
import app.ui.binding.GasOptionsBinding
import app.ui.binding.ScreenLayoutBinding
import app.purchase.DeeplinkType
import errors.BranchException
import exchange.IncludedLayoutBinding
import app.analytics.chart.FilterPopup
import functions.UnaryFunction
import app.callbacks3.GaugeItemViewHolder
import app.portfolio.mapping.MultiConverter
import navigation.Paywall
import portfolio.analytics.PortfolioTypeViewModel
import app.billing2.PurchaseViewModel
import reflection.TypeProjection
import reflection.Variance
import scanner.ScannedCode
import app.session.UserSession
import app.defi4.SwapViewModel
import text.StringCheck
import tracking.RequestTracker
import usergoal2.LorreVikViewModel
import utils.ToastUtils
import app.placeholder.MultiTypeViewHolder2
import app.wallet.connection.WalletConnectConnectSignViewModel
import widget.WidgetResourceProvider

import com.android.billingclient.api.t_2
import com.fenmetix.crypto.ads.NewHomeBanner
import com.fenmetix.crypto.defi.fragment.DefiWalletConnectWaitToConfirmFragment
import com.fenmetix.crypto.defi.fragment.GasOptionsBottomSheetFragment
import com.fenmetix.crypto.login.session_login.SessionLoginDialogFragment
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.GasPrices
import com.fenmetix.crypto.models_kt.TransferOptions
import com.fenmetix.crypto.portfolio.transfer_options.SelectExchangeForTransferActivity
import com.fenmetix.crypto.portfolio.transfer_options.TransferOptionsActivity
import com.fenmetix.crypto.portfolio_analytics.components.fragment.KeyValueOverviewDetailsFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.KeyValueOverviewExtendedDetailsFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.GaugeListItemModel
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewExtendedModel
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import com.fenmetix.crypto.usergoal.fragment.LorreVikBadgeHintFragment
import com.fenmetix.crypto.usergoal.fragment.SetupLorreVikAutofillFragment
import com.fenmetix.crypto.usergoal.model.LorreVikItemModel
import com.valtatix.appkit.client.Modal

import io.intercom.android.sdk.blocks.messengercard.CardWebView
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.m5.data.IntercomEvent
import io.intercom.android.sdk.m5.push.IntercomNotificationHandler
import io.intercom.android.sdk.m5.push.ui.IntercomPushConversation
import io.intercom.android.sdk.overlay.OverlayPresenter

import java.math.BigDecimal
import java.util.Locale

import kotlin.jvm.internal.I_2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// inside invoke's when (caseIndex), around cases 8 and 9:
            0 -> {
                // Case 0 scans the product list for a premium monthly entry and a premium yearly
                // entry, maps each one it finds through the repository and publishes it, then
                // applies state once.
                val fastMonthly = receiver as PurchaseViewModel
                val skuDetails = p1 as List<t_2>
                var monthlyProduct: t_2? = null
                var yearlyProduct: t_2? = null
                // Only products whose c contains "premium" count. Among those, the first whose c
                // contains "monthly" and the first whose c contains "yearly" are kept, and later
                // matches are ignored. Example: for ["premium_monthly", "basic_yearly",
                // "premium_yearly", "premium_monthly_b"], the first entry becomes monthly and the
                // third becomes yearly. A single c that contains both words fills both slots.
                for (product in skuDetails) {
                    if (StringCheck.contains(product.c, "premium", false)) {
                        if (monthlyProduct == null && StringCheck.contains(product.c, "monthly", false)) {
                            monthlyProduct = product
                        }
                        if (yearlyProduct == null && StringCheck.contains(product.c, "yearly", false)) {
                            yearlyProduct = product
                        }
                    }
                }
                // Each slot is mapped and published only when a match was found, so an empty or
                // unmatched list leaves both live values as they were.
                if (monthlyProduct != null) {
                    val result = fastMonthly.repository.mapProduct(monthlyProduct)
                    fastMonthly.primaryLive.l(result)
                }
                if (yearlyProduct != null) {
                    val result = fastMonthly.repository.mapProduct(yearlyProduct)
                    fastMonthly.secondaryLive.l(result)
                }
                // Runs on every call, even when neither product matched.
                fastMonthly.applyState()
                unit
            }
            1 -> {
                // Case 1 opens a fixed help article from the wait-to-confirm dialog, using the
                // dialog as the context for opening it.
                val dialog = receiver as DefiWalletConnectWaitToConfirmFragment
                openLinkFromFragment(dialog, "https://help.example/en/articles/5680058-reasons-why-swapping-might-not-work")
                unit
            }
            3 -> {
                // Case 3 calls performClick on the bottom button, so the button's own click
                // listener does the work.
                val binding = receiver as ButtonLayoutBinding
                (binding.bottomButtonLayout.button as AppCompatButton).performClick()
                unit
            }
            5 -> {
                // Case 5 only dismisses the autofill setup fragment.
                val fragment = receiver as SetupLorreVikAutofillFragment
                fragment.dismiss()
                unit
            }
            6 -> {
                val binding = receiver as VelbeRioBinding
                // Case 6 hides both the included layout's root and the separate invisible view, in
                // that order, on every call.
                hideView(binding.layoutVelbeRio.root)
                hideView(binding.viewVelbeRioInvisible)
                unit
            }
            11 -> {
                // Case 11 hands the click to the banner itself.
                val banner = receiver as NewHomeBanner
                banner.handleClick()
                unit
            }
            12 -> {
                val fragment = receiver as SessionLoginDialogFragment
                // Shows the session info as a toast in the dialog's context. requireContext throws
                // if the fragment is no longer attached.
                ToastUtils.show(fragment.requireContext(), UserSession.sessionInfo())
                unit
            }
            15 -> {
                val popup = receiver as FilterPopup
                val view = p1 as View
                // p1 is the tapped view, and its tag must equal some filter's key, or first throws
                // NoSuchElementException. The listener receives the first matching filter before
                // the popup is dismissed.
                val filterModel = popup.filters.first { view.tag == it.key }
                popup.listener.invoke(filterModel)
                popup.dismiss()
                unit
            }
            16 -> {
                val lorreVikViewModel = receiver as LorreVikViewModel
                val portfolioAssetModel = p1 as PortfolioAssetModel
                val coinModel = portfolioAssetModel.coinModel
                val icoCoin = coinModel.icoCoin
                // Ico coins are skipped. For any other asset, the coin model is converted to a
                // coin and published.
                if (!icoCoin) {
                    val coinModel0 = portfolioAssetModel.coinModel
                    val coin0 = MultiConverter.toCoin(coinModel0)
                    lorreVikViewModel.mutableDisplayFlag.l(coin0)
                }
                unit
            }
            17 -> {
                val fragment1 = receiver as KeyValueOverviewDetailsFragment
                val model0 = p1 as KeyValueOverviewModel
                // Case 17 reads the lazily created view model, which must be a
                // PortfolioTypeViewModel or the cast throws ClassCastException.
                val view6 = fragment1.viewModelLazy.value as PortfolioTypeViewModel
                // Locale.ROOT keeps the lowercased selection type name the same under every device
                // locale; for example, "INFO" stays "info" instead of turning into a dotless-i
                // form under a Turkish locale.
                val lowerCase2 = view6.selectionType.name.lowercase(Locale.ROOT)
                val title4 = model0.title
                AnalyticsTracker.trackAnalyticsInfoClicked(lowerCase2, title4)
                val infoModel0 = model0.infoModel
                // The info sheet opens only when the row carries an info model, but the click is
                // tracked either way.
                if (infoModel0 != null) {
                    val dialog1 = com.fenmetix.crypto.info_view.InfoBottomSheetFragment()
                    val bundle3 = Bundle()
                    bundle3.putParcelable("info_model", infoModel0)
                    dialog1.setArguments(bundle3)
                    // Showing the sheet through the child fragment manager ties it to this
                    // fragment's lifecycle rather than the activity's.
                    val supportFragmentManager3 = fragment1.getChildFragmentManager()
                    showDialogFragment(dialog1, supportFragmentManager3)
                }
                unit
            }
            18 -> {
                // Case 18 repeats case 17 for the extended details fragment and its model: the
                // same lowercase tracking and the same optional info sheet passed under
                // "info_model".
                val fragment = receiver as KeyValueOverviewExtendedDetailsFragment
                val model = p1 as KeyValueOverviewExtendedModel
                val view4 = fragment.viewModelLazy.value as PortfolioTypeViewModel
                val lowerCase0 = view4.selectionType.name.lowercase(Locale.ROOT)
                val title1 = model.title
                AnalyticsTracker.trackAnalyticsInfoClicked(lowerCase0, title1)
                val infoModel = model.infoModel
                if (infoModel != null) {
                    val dialog0 = com.fenmetix.crypto.info_view.InfoBottomSheetFragment()
                    val bundle1 = Bundle()
                    bundle1.putParcelable("info_model", infoModel)
                    dialog0.setArguments(bundle1)
                    val supportFragmentManager = fragment.getChildFragmentManager()
                    showDialogFragment(dialog0, supportFragmentManager)
                }
                unit
            }
            20 -> {
                val clickListener = receiver as RequestTracker
                // Case 20 only sets the flag and returns Unit.
                clickListener.hasIOError = true
                unit
            }
            // 21 (the WalletConnect sign screen's AppKit events) is in LambdaDispatcher
            // case 22 (PortfolioFilterViewModel's filterMapper) stands in LambdaDispatcher.kt
            24 -> {
                val provider = receiver as WidgetResourceProvider
                val codes = p1 as List<ScannedCode>
                // The callback runs once per scanned code, in list order. A code whose text is
                // null passes "" instead, so the callback always gets a String.
                for (code in codes) {
                    val value = code.data.text() ?: ""
                    (provider.callback as UnaryFunction).invoke(value)
                }
                unit
            }
            /**
             * Cases 25 to 27 return whatever the library call gives back rather than Unit.
             */
            25 -> CardWebView.a(receiver as CardWebView, p1 as IntercomEvent)
            26 -> IntercomNotificationHandler.b(receiver as IntercomPushConversation, p1 as IntercomPushConversation)
            27 -> OverlayPresenter.b(receiver as OverlayPresenter, p1 as AppConfig)
            28 -> {
                val swapViewModel = receiver as SwapViewModel
                val decimal = p1 as BigDecimal
                // Any job still held for an earlier amount is cancelled before the new one is
                // stored, so only the latest amount's launch is kept in amountJob. Example:
                // amounts 1 then 12 in quick succession leave only the launch for 12 running,
                // unless the first had already finished.
                swapViewModel.amountJob?.cancel()
                swapViewModel.amountJob = h0_2.k(swapViewModel).launch {
                    swapViewModel.onAmountChanged(decimal)
                }
                unit
            }
            else -> {
                // Renders a type projection as "*", "T", "in T" or "out T".
                val projection = p1 as TypeProjection
                val variance = projection.variance
                // A null variance marks a star projection, rendered as "*".
                if (variance == null) "*" else {
                    val projectedType = projection.type
                    // Types of class I_2 render through e(true). Any other type, or an I_2 whose e
                    // returns null, uses its own toString.
                    val type = (projectedType as? I_2)?.e(true) ?: projectedType.toString()
                    // Example: an OUT projection of a type that renders as "kotlin.String" gives
                    // "out kotlin.String". Any variance value outside the three listed throws
                    // BranchException.
                    when (variance) {
                        Variance.INVARIANT -> type
                        Variance.IN -> "in $type"
                        Variance.OUT -> "out $type"
                        else -> throw BranchException(2)
                    }
                }
            }
