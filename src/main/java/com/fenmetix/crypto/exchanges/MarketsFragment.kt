/*
 * Shows the market tickers of one exchange as inflated rows, loading them only once the page is
 * both visible and has its views. getMarketList requests the exchange, parses its tickers off the
 * main thread, then on the UI thread appends them and calls updateView to build the rows. Tapping
 * a fake-volume icon opens a popup whose switch stores the hide preference and broadcasts it. The
 * receiver registered in onCreate then clears and rebuilds the rows under the new setting.
 */
package com.fenmetix.crypto.exchanges

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.models.Exchange
import com.fenmetix.crypto.models.ExchangeTicker
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.util.FormatterUtils
import com.fenmetix.crypto.util.UiUtils
import com.fenmetix.crypto.util.UserPref
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject

class MarketsFragment : BaseHomeFragment() {

    /**
     * Read from the arguments in onCreate; getMarketList dereferences it with !!, so the fragment
     * must be built by newInstance with a non-null exchange.
     */
    private var mExchange: Exchange? = null
    /**
     * Each successful load appends to this list and updateView redraws from it; once it is
     * non-empty, no further load starts.
     */
    private var mMarketItems = ArrayList<ExchangeTicker>()
    /**
     * Set while a request is in flight, so onViewCreated and setUserVisibleHint do not start a
     * second one.
     */
    private var mLoading = false
    private var mCurrency: Constants.Currency? = null
    private lateinit var mTickersContainer: LinearLayout
    private lateinit var mProgressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mExchange = it.getParcelable(EXCHANGE)
            mCurrency = Constants.Currency.fromSymbol(getUserSettings().getCurrencySymbol())
            // Registering on the host activity lets a toggle in any instance's popup reach every
            // open markets page; onDestroy unregisters it.
            mActivity.registerReceiver(mHideAbnormalVolumesReceiver, IntentFilter("HIDE_ABNORMAL_VOLUMES_EXCHANGES"))
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_exchange_markets, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        mActivity.unregisterReceiver(mHideAbnormalVolumesReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mProgressBar = view.findViewById(R.id.progress_bar)
        mTickersContainer = view.findViewById(R.id.view_exchange_tickers_container)
        // Handles the page being visible before its views existed; setUserVisibleHint handles the
        // reverse order.
        if (userVisibleHint && mMarketItems.isEmpty() && !mLoading) {
            mProgressBar.visibility = View.VISIBLE
            getMarketList()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The isInitialized check ignores visibility changes that arrive before onViewCreated has
        // set the views.
        if (isVisibleToUser && ::mProgressBar.isInitialized && mMarketItems.isEmpty() && !mLoading) {
            mProgressBar.visibility = View.VISIBLE
            getMarketList()
        }
    }

    private fun getMarketList() {
        mLoading = true
        RequestManager.getInstance().getExchangeWithTickers(mExchange!!.id, object : RequestManager.OnStringResponse() {
            override fun onResponse(pResponse: String) {
                // The exception handler resets mLoading if parsing throws, so a later visibility
                // change can request again.
                doAsync({ mLoading = false }) {
                    // This parse runs off the main thread into a local list, which is appended to
                    // mMarketItems on the UI thread before updateView reads it.
                    val items = ArrayList<ExchangeTicker>()
                    // Expects an object holding an exchange object with a tickers array; entries
                    // for which fromJson returns null are dropped.
                    JSONObject(pResponse).getJSONObject("exchange").getJSONArray("tickers").let {
                        for (i in 0 until it.length()) {
                            ExchangeTicker.fromJson(it.getJSONObject(i))?.let { tickerJson ->
                                items.add(tickerJson)
                            }
                        }
                    }
                    uiThread {
                        mMarketItems.addAll(items)
                        mLoading = false
                        updateView()
                    }
                }
            }

            override fun onError(pMessage: String?) {
                mLoading = false
                // Leaves the list empty, so the next time the page becomes visible it requests
                // again.
                mProgressBar.visibility = View.GONE
            }
        })
    }


    private fun getPriceText(price: Double): String {
        // For ETH or BTC the raw value is formatted as USD without conversion. For any other
        // currency it is first multiplied by the stored rate, so 2.0 at a rate of 0.9 shows as
        // 1.8.
        return if (Constants.Currency.ETH == mCurrency || Constants.Currency.BTC == mCurrency) {
            FormatterUtils.formatPriceWithSign(price, Constants.Currency.USD)
        } else {
            FormatterUtils.formatPriceWithSign(getUserSettings().getCurrencyExchange(mCurrency) * price, mCurrency)
        }
    }

    private fun showHideAbnormalVolumesPopup() {
        val dialog = Dialog(mActivity, UiUtils.getDialogTheme())
        dialog.setContentView(R.layout.view_popup_hide_abnormal_hides)
        dialog.findViewById<View>(R.id.action_close_popup).setOnClickListener { _ ->
            dialog.dismiss()
        }
        // Each switch change saves the preference, notifies every registered page including this
        // one, and closes the dialog.
        dialog.findViewById<Switch>(R.id.switch_hide_abnormal_volumes).setOnCheckedChangeListener { _, state ->
            UserPref.setHideAbnormalExchanges(state)
            mActivity.sendBroadcast(Intent("HIDE_ABNORMAL_VOLUMES_EXCHANGES"))
            dialog.dismiss()
        }
        dialog.show()
    }



    /**
     * Appends rows without clearing the container, so a redraw must call removeAllViews first, as
     * the receiver does.
     */
    private fun updateView() {
        mProgressBar.visibility = View.GONE
        val inflater = LayoutInflater.from(mActivity)
        mMarketItems.forEach { item ->
            if (UserPref.hideAbnormalExchanges() && item.isFakeVolume) return@forEach
            val itemView = inflater.inflate(R.layout.item_market, mTickersContainer, false)
            val exchangeNameLabel = itemView.findViewById<TextView>(R.id.label_exchange_name)
            itemView.findViewById<TextView>(R.id.label_exchange_pair).visibility = View.GONE
            val exchangeVolumeLabel = itemView.findViewById<TextView>(R.id.label_coin_value)
            val exchangePriceLabel = itemView.findViewById<TextView>(R.id.label_coin_price)
            val exchangeFakeVolumeImage = itemView.findViewById<ImageView>(R.id.image_fake_volume)
            exchangeNameLabel.text = item.pair
            exchangeVolumeLabel.text = getPriceText(item.volume24h)
            exchangePriceLabel.text = getPriceText(item.price)
            exchangeFakeVolumeImage.visibility = if (item.isFakeVolume) View.VISIBLE else View.GONE
            exchangeFakeVolumeImage.setOnClickListener {
                showHideAbnormalVolumesPopup()
            }
            mTickersContainer.addView(itemView)
        }

    }



    /**
     * Rebuilds rows from the cached list without a new request; it touches mTickersContainer, so
     * it relies on onViewCreated having run.
     */
    private val mHideAbnormalVolumesReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mTickersContainer.removeAllViews()
            updateView()
        }
    }

    companion object {
        val EXCHANGE: String = "Exchange"
        /**
         * The exchange goes into the arguments bundle, so it survives fragment re-creation and is
         * read back in onCreate.
         */
        fun newInstance(exchange: Exchange?): MarketsFragment {
            return MarketsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXCHANGE, exchange)
                }
            }
        }
    }

    override fun getPageTitle() = R.string.label_market
}
