/*
 * Handles taps on the coin overview screen, running inside the owning fragment so its view model,
 * context, launcher and child fragment manager are used directly. The constructor's kind picks one
 * action for the handler's lifetime. The actions are: open the exchange pair screen with the coin
 * and its pair, show a share dialog built from a snapshot of the content layout, or show the
 * track-portfolio sheet wired with more handlers for the same fragment.
 */
package app.callbacks2

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.captureViewBitmap
import app.analytics.showDialogFragment
import app.ui.binding.CoinDetailsBinding
import app.util.CommonUtils.isSimpleClassNameOf
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.coin_details.coin_track_portfolio.CoinTrackPortfolioBottomSheetFragment
import com.fenmetix.crypto.coin_details.exchange.PriveLiaActivity
import com.fenmetix.crypto.coin_details.holdings.CoinShareFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.PriveLia

// kind 0 opens the exchange pair screen, 1 shares the coin, anything else opens the track-portfolio sheet
class CoinOverviewClickHandler(
    private val fragment: CoinOverviewFragment,
    private val binding: CoinDetailsBinding,
    private val kind: Int,
) : (View) -> Unit {

    override fun invoke(it: View) {
        // fragment.run resolves viewModel, requireContext, resultLauncher and childFragmentManager
        // against the fragment; requireContext throws if the fragment is not attached.
        fragment.run {
            when (kind) {
                0 -> {
                    // Two analytics calls record the same tap, both keyed by the coin identifier.
                    AnalyticsTracker.trackCdAction(
                        "exchange_pair_clicked",
                        viewModel.coin.identifier
                    )
                    AnalyticsTracker.dispatchEvent(
                        "coin_page_exchange_tapped",
                        false,
                        true,
                        false,
                        AnalyticsParam("coin", viewModel.coin.identifier),
                    )
                    // The coin is a Parcelable and the exchange pair a Serializable that may be
                    // null; PriveLiaActivity reads them under these keys.
                    val context = requireContext()
                    val coin: Coin = viewModel.coin
                    val priveLia: PriveLia? = viewModel.priveLia
                    val bundle = Bundle()
                    bundle.putParcelable("EXTRA_KEY_COIN", coin)
                    bundle.putSerializable("EXTRA_KEY_EXCHANGE", priveLia)
                    val intent = Intent(context, PriveLiaActivity::class.java)
                    intent.putExtras(bundle)
                    // Read once into a local so the null check and the launch see the same value;
                    // with no result launcher the activity is started without a result.
                    val launcher = resultLauncher
                    if (launcher != null) {
                        launcher.launch(intent, null)
                    } else {
                        startActivity(intent)
                    }
                }

                // If a share dialog is already among the child fragments the tap does nothing, so
                // a second one is never stacked.
                1 -> {
                    (childFragmentManager.fragments
                        .firstOrNull { child -> child.isSimpleClassNameOf("CoinShareFragment") } as? CoinShareFragment)
                        ?: run {
                            // Sharing also needs a selected holding; with none the tap is ignored
                            // and nothing is tracked.
                            if (viewModel.selectedHoldingState.value != null) {
                                AnalyticsTracker.dispatchEvent(
                                    "coin_details_share_clicked",
                                    false,
                                    true,
                                    false,
                                    AnalyticsParam("coin", viewModel.coin.identifier),
                                )
                                // The snapshot of the content layout, taken with the favorite and
                                // share icon ids, is handed to the share dialog together with the
                                // coin.
                                val bitmap = captureViewBitmap(
                                    binding.contentLayout,
                                    arrayOf(R.id.iv_coin_overview_favorite, R.id.iv_coin_overview_share),
                                    null
                                )
                                CoinShareFragment(
                                    viewModel.coin,
                                    bitmap
                                ).showDialogFragment(childFragmentManager)
                            }
                        }
                }

                else -> {
                    // The sheet receives a CoinOverviewAction of kind 2 and a
                    // CoinOverviewActionHandler of kind 9, both bound to this same fragment.
                    CoinTrackPortfolioBottomSheetFragment(
                        CoinOverviewAction(fragment, binding, 2),
                        CoinOverviewActionHandler(fragment, 9)
                    ).showDialogFragment(childFragmentManager)
                }
            }
        }
    }
}
