/*
 * Routes callbacks from the chart fill formatter, fragment results, activity results and action
 * retries, plus a collection-opening helper, into screens held as one untyped target. Each call
 * casts target to the screen it serves and reads or changes that screen's own state, so the
 * adapter itself keeps nothing between calls. The branch is fixed by the kind passed at
 * construction. Activity results arrive as untyped objects and are cast to ActivityResult before
 * their code is checked.
 */
package chart.ui

import java.io.Serializable
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertFrequencyType
import com.fenmetix.crypto.home.alerts.FrequencySelectionView
import app.portfolio.ui.IntentBundleExtras
import androidx.fragment.app.FragmentResultListener
import activityresult.ResultListener
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.intents.AppIntentFactory
import app.portfolio.history.PortfolioHistoryFilterController
import app.ui.binding.FragmentFloorPriceChartBinding
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.exchanges.ExchangesFragment
import actions.ActionCallback
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.nft.collection_list.NFTCollectionListFragment
import com.fenmetix.crypto.nft.collection_list.NewHomeNFTCollectionFragment
import com.fenmetix.crypto.nft.floor_price_chart.NFTFloorPriceChartFragment
import com.fenmetix.crypto.nft.NFTCollectionDetailsActivity
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel
import com.fenmetix.crypto.portfolio.connection.wallet_connect.BaseWalletConnectDappFragment
import app.walletconnect.WalletConnectViewModel
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import currency.CurrencyExtras
import java.util.Locale

/**
 * One adapter serves many interfaces; target's real type must match the interface method being called, and kind picks
 * the branch where a method serves several targets. A mismatch throws ClassCastException.
 * Here stand the app's own members: the floor-price chart's fill (kind 5), an NFT collection's page, and the activity
 * results of the exchange page (kind 0), the history filter's coin pick (kind 6) and the connection hub (kind 10), the
 * frequency picker's fragment result and the exchanges list's retry. The library-internal members (camera2
 * characteristics, ZSL image ring, session config, Firebase in-app messaging, Compose support) are in
 * CallbackAdapter.2.kt.
 */
class CallbackAdapter(val target: Any, val kind: Int) : ResultListener, IFillFormatter, FragmentResultListener, ActionCallback {

    // The exchanges list's retry: ExchangesFragment's load is loadExchanges.
    override fun onAction() {
        (target as ExchangesFragment).loadExchanges()
    }

    /**
     * The line chart asks this where the area fill under the floor-price line stops. Returning the
     * left axis minimum makes the fill reach the bottom of the visible range. The fragment's
     * binding must be set, or the !! throws.
     */
    override fun getFillLinePosition(dataSet: ILineDataSet?, provider: LineDataProvider?): Float {
        val binding = (target as NFTFloorPriceChartFragment).binding!!
        return binding.lineChartFloorPrice.axisLeft.axisMinimum
    }

    /**
     * Opens the collection details screen for a collection id. Kind 3 expects
     * NFTCollectionListFragment and sends the source home_main_list. Any other kind expects
     * NewHomeNFTCollectionFragment and sends the source home. Both pass a null portfolio id and
     * select_holdings false.
     */
    fun openCollectionDetails(collectionId: String) { when (kind) {
        3 -> { // NFTCollectionListFragment
            val f = target as NFTCollectionListFragment
            // requireContext throws unless the fragment is attached, so this must be called while
            // it is attached.
            val ctx = f.requireContext()
            val b = Bundle().apply {
                putString("nft_collection_id", collectionId)
                putString("source", "home_main_list")
                putString("portfolio_id", null)
                putBoolean("select_holdings", false)
            }
            f.startActivity(Intent(ctx, NFTCollectionDetailsActivity::class.java).apply { putExtras(b) })
        }
        else -> { // NewHomeNFTCollectionFragment
            val f = target as NewHomeNFTCollectionFragment
            val ctx = f.requireContext()
            val b = Bundle().apply {
                putString("nft_collection_id", collectionId)
                putString("source", "home")
                putString("portfolio_id", null)
                putBoolean("select_holdings", false)
            }
            f.startActivity(Intent(ctx, NFTCollectionDetailsActivity::class.java).apply { putExtras(b) })
        }
    }}

    // The alert forms' frequency row hears the frequency sheet's answer (R8's q0_2.f).
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        val view = target as FrequencySelectionView
        // requestKey is not checked; a bundle without the frequency key leaves the view unchanged.
        if (bundle.containsKey("extra_frequency_type")) {
            // On API 34 and above the value is read through the IntentBundleExtras helper; below
            // that, the untyped getSerializable is used. The cast that follows throws if the
            // stored value is null or of another type.
            val serializable: Serializable? = if (Build.VERSION.SDK_INT > 33) {
                IntentBundleExtras.getFrequencyType(bundle)
            } else {
                bundle.getSerializable("extra_frequency_type")
            }
            val type = serializable as AlertFrequencyType
            // currentFrequency is set before the optional listener runs, so the listener sees the
            // new value.
            view.currentFrequency = type
            view.onFrequencyChanged?.invoke(type)
        }
    }

    /**
     * A resultCode of -1 equals Activity.RESULT_OK; every branch ignores other results. The default
     * (BaseWalletConnectDappFragment) is built by nothing.
     */
    override fun onActivityResult(o: Any) {
        when (kind) {
            0 -> { // ExchangeInfoActivity
                val result = o as ActivityResult
                val activity = target as ExchangeInfoActivity
                // Only an OK result goes on, and it then requires non-null data because of the !!.
                // The returned portfolio id opens the portfolio screen through AppIntentFactory,
                // with every other model field null or false.
                if (result.resultCode == -1) {
                    activity.startActivity(
                        AppIntentFactory(activity).createPortfolioIntent(
                            PortfolioIntentModel(
                                result.data!!.getStringExtra("extra_key_portfolio_id"),
                                null, null, null, null, false, null, null
                            )
                        )
                    )
                }
            }
            6 -> { // PortfolioHistoryFilterController
                val result = o as ActivityResult
                val controller = target as PortfolioHistoryFilterController
                if (result.resultCode == -1) {
                    val data = result.data
                    if (data != null) {
                        // On API 34 and above the picked currency comes from CurrencyExtras. Below
                        // that it comes from EXTRA_KEY_CURRENCY, where as? yields null if the
                        // extra is missing or not a Coin. A null coin ends the branch without an
                        // event or a filter change.
                        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT > 33) {
                            CurrencyExtras.getCurrency(data) as Parcelable?
                        } else {
                            data.getParcelableExtra<Parcelable>("EXTRA_KEY_CURRENCY") as? Coin
                        }
                        val coin = parcelable as Coin?
                        if (coin != null) {
                            val symbol: String = coin.symbol
                            // Locale.ROOT keeps the lowercasing independent of the device
                            // language, so BTC becomes btc.
                            val lowerSymbol = symbol.lowercase(Locale.ROOT)
                            AnalyticsTracker.dispatchEvent(
                                "history_filter_coin_added", false, true, false,
                                AnalyticsParam("coin", lowerSymbol)
                            )
                            // The model is updated before refreshUi so the redraw shows the picked
                            // coin.
                            controller.filterModel.coin = coin
                            controller.refreshUi()
                        }
                    }
                }
            }
            10 -> { // ConnectionPortfoliosActivity
                val result = o as ActivityResult
                val activity = target as ConnectionPortfoliosActivity
                if (result.resultCode == -1) {
                    // Passes the OK result and its data on to this activity's own caller, then
                    // closes.
                    activity.setResult(-1, result.data)
                    activity.finish()
                }
            }
            else -> { // BaseWalletConnectDappFragment
                val result = o as ActivityResult
                val fragment = target as BaseWalletConnectDappFragment
                if (result.resultCode == -1) {
                    val data = result.data
                    if (data != null) {
                        // Only an OK result carrying an extra_wc_error string reaches the
                        // connection view model's error display; anything else does nothing.
                        val error = data.getStringExtra("extra_wc_error")
                        if (error != null) {
                            (fragment.getConnectionViewModel() as WalletConnectViewModel).showError(error)
                        }
                    }
                }
            }
        }
    }
}
