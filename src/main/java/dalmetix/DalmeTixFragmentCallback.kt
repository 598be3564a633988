/*
 * Handles values delivered to DalmeTixFragment as a one-argument callback, with actionId choosing
 * how obj is read: ignored, an error list, a PortfolioSelectionType, a loading flag, a message
 * string, or a list of trending wallets. The error list opens a bottom sheet whose two actions are
 * DalmeTixAction ids 0 and 1. A selection logs an analytics event and then adds the wallet. The
 * trending list replaces the adapter's items and reveals the title. Each case returns Unit.
 */
package dalmetix

import com.fenmetix.crypto.portfolio.connection.add_any.DalmeTixFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.FennoLiaErrorsBottomSheetFragment
import app.analytics.showDialogFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.shimmer.ShimmerFrameLayout
import app.callback.TrendingWalletModel as TrendingWalletModel2
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.hideView
import app.analytics.showFragmentMessage
import app.analytics.showView
import app.portfolio6.PortfolioViewModel
import java.util.Locale

// Observer callbacks of DalmeTixFragment; actionId picks which one runs.
class DalmeTixFragmentCallback(
    val fragment: DalmeTixFragment,
    val actionId: Int
) : Function1<Any?, Any> {
    override fun invoke(obj: Any?): Any {
        val ui: DalmeTixFragment = this.fragment
        when (this.actionId) {
            0 -> {
                ui.updateButtonState()
                return Unit
            }

            1 -> {
                val list: List<Nothing> = obj as List<Nothing>
                // DalmeTixAction(ui, 0) and DalmeTixAction(ui, 1) are the sheet's two callbacks:
                // the first posts the current portfolio to errorEvent, the second opens that
                // portfolio.
                FennoLiaErrorsBottomSheetFragment(
                    list,
                    DalmeTixAction(ui, 0),
                    DalmeTixAction(ui, 1)
                ).showDialogFragment(ui.childFragmentManager)
                return Unit
            }

            2 -> {
                val portfolioSelectionType: PortfolioSelectionType = obj as PortfolioSelectionType
                val portfolioViewModel: PortfolioViewModel = ui.viewModel as PortfolioViewModel
                val portfolioView: String = portfolioViewModel.source
                // A non-null address means an address was entered in the title field; it decides
                // the type parameter logged below.
                val shortenAddress: String? = ui.binding.titleView.address
                // The enum name is lowered with Locale.ROOT so the logged option does not vary
                // with device language; a constant named SOME_TYPE logs as some_type in every
                // locale.
                val lowerCase: String = portfolioSelectionType.name.lowercase(Locale.ROOT)
                // With no selected wallets the count is logged as null and type is
                // user_added_address or trending_address; otherwise the count is the number of
                // selected wallets, such as 3, and type is user_and_trending or trending_address.
                if (portfolioViewModel.selectedWallets().isEmpty()) {
                    AnalyticsTracker.dispatchEvent(
                        "universal_add_option_selected",
                        false,
                        true,
                        false,
                        AnalyticsParam("source", portfolioView),
                        AnalyticsParam("option", lowerCase),
                        AnalyticsParam(
                            "type",
                            if (shortenAddress != null) "user_added_address" else "trending_address"
                        ),
                        AnalyticsParam("trending_address_count", null as Int?),
                        AnalyticsParam("trending_addresses", portfolioViewModel.joinedWalletNames)
                    )
                } else {
                    AnalyticsTracker.dispatchEvent(
                        "universal_add_option_selected",
                        false,
                        true,
                        false,
                        AnalyticsParam("source", portfolioView),
                        AnalyticsParam("option", lowerCase),
                        AnalyticsParam(
                            "type",
                            if (shortenAddress != null) "user_and_trending" else "trending_address"
                        ),
                        AnalyticsParam(
                            "trending_address_count",
                            portfolioViewModel.selectedWallets().size as Int?
                        ),
                        AnalyticsParam("trending_addresses", portfolioViewModel.joinedWalletNames)
                    )
                }
                // In either branch the wallet is added only after the event is sent.
                ui.addWallet(portfolioSelectionType)
                return Unit
            }

            3 -> {
                ui.setLoading(obj as Boolean)
                return Unit
            }

            4 -> {
                // An error message clears the loading state before the message is shown; obj may
                // be null here.
                ui.setLoading(false)
                ui.showFragmentMessage(obj as String?)
                return Unit
            }

            else -> {
                val shimmerFrameLayout: ShimmerFrameLayout =
                    ui.binding.shimmerDalmeTixTrendingWallets
                shimmerFrameLayout.hideView()
                val appCompatTextView: AppCompatTextView =
                    ui.binding.tvDalmeTixTrendingTitle
                appCompatTextView.showView()
                val adapter: WalletListAdapter = ui.adapterDelegate.value
                // The adapter never notifies itself, so the list is cleared and refilled here and
                // then notifyDataSetChanged redraws every row.
                adapter.items.clear()
                adapter.items.addAll(obj as List<TrendingWalletModel2>)
                adapter.notifyDataSetChanged()
                return Unit
            }
        }
    }
}
