/*
 * Shows the trading markets for one coin as a paged list fetched from the server and drawn as
 * inflated rows appended to a LinearLayout. Two header labels choose the sort field and flip its
 * order, and any sort change resets paging and reloads from offset zero. The first visible load
 * and scroll-to-bottom callbacks from the host activity fetch further pages of LOAD_LIMIT items.
 * mMarketsList keeps every loaded item, so rows can be rebuilt without a new request when the
 * currency changes or the hide-abnormal-volume preference is broadcast.
 */
package com.fenmetix.crypto.coin_details

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.R
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.MarketItem
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.GetMarketsResponse
import com.fenmetix.crypto.util.FormatterUtils
import com.fenmetix.crypto.util.UiUtils
import com.fenmetix.crypto.util.UserPref
import com.fenmetix.crypto.util.Utils

class MarketsFragment : BaseCoinDetailsFragment(), CoinDetailsActivity.OnScrollBottomReachedListener {

    /**
     * The type strings are sent as the sort parameter of getMarkets; mSortMode stays null until a
     * header is tapped, so the first request sends no sort.
     */
    enum class SortMode(val type: String) {
        VOLUME("volume"),
        PRICE("price")
    }

    enum class SortOrder(val type: String) {
        ASC("asc"),
        DESC("desc")
    }

    /**
     * Holds every item loaded since the last clean reload, including fake-volume items that are
     * hidden, so the filter can be reapplied later without refetching.
     */
    private var mMarketsList: ArrayList<MarketItem> = ArrayList()
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mMarketsContainerView: LinearLayout

    private var coinColor: Int? = null

    private var mCoin: Coin? = null
    private var mSortMode: SortMode? = null
    private var mSortOrder: SortOrder? = null
    private var mLastSelectedView: TextView? = null
    /**
     * Offset for the next page request and count of items received; zero also means nothing has
     * loaded yet, which setUserVisibleHint relies on.
     */
    private var mLoadedMarketsCount: Int = 0

    /**
     * Set when a page returns fewer than LOAD_LIMIT items; it stops further paging and hides the
     * progress bar.
     */
    private var mIsLoadingReachedToEnd: Boolean = false
    /**
     * Guards the scroll and visibility triggers against overlapping requests; reloadMarketsList
     * does not check it.
     */
    private var mIsLoading: Boolean = false

    // Prices are shown in USD when the selected currency is the coin itself
    private val currency: Constants.Currency
        get() {
            // Example: if the coin is BTC and the selected currency is BTC, prices fall back to
            // USD; only the price column uses this getter.
            val currency = Constants.Currency.fromSymbol(getUserSettings().getCurrencySymbol())
            return if (currency.symbol == mCoin?.symbol) {
                Constants.Currency.USD
            } else {
                currency
            }
        }

    private val mOnClickListener = View.OnClickListener { v ->
        v.isSelected = true

        var isNewSelection = true
        // Tapping the already selected header keeps its arrow and only flips the order; tapping a
        // different header clears the old header's highlight and arrow.
        if (mLastSelectedView != null && mLastSelectedView?.id == v.id) {
            isNewSelection = false
        } else {
            mLastSelectedView?.isSelected = false
            mLastSelectedView?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
        mLastSelectedView = v as TextView

        when (v.getId()) {
            // Repeated taps toggle the order, while switching to this column from another always
            // starts at DESC.
            R.id.label_second -> {
                if (mSortMode == SortMode.VOLUME) {
                    mSortOrder = if (mSortOrder == SortOrder.ASC) SortOrder.DESC else SortOrder.ASC
                } else {
                    mSortOrder = SortOrder.DESC
                    mSortMode = SortMode.VOLUME
                }
            }
            R.id.label_third -> {
                if (mSortMode == SortMode.PRICE) {
                    mSortOrder = if (mSortOrder == SortOrder.ASC) SortOrder.DESC else SortOrder.ASC
                } else {
                    mSortOrder = SortOrder.DESC
                    mSortMode = SortMode.PRICE
                }
            }
            else -> {
            }
        }

        // A new selection always gets the down_to_up icon without animation. Repeat taps animate,
        // e.g. volume tapped three times gives DESC static, then ASC animated down_to_up, then
        // DESC animated up_to_down.
        val iconId = if (isNewSelection || mSortOrder == SortOrder.ASC)
            R.drawable.animatorvectordrawable_down_to_up
        else
            R.drawable.animatorvectordrawable_up_to_down
        val drawable = ContextCompat.getDrawable(
                mActivity,
                iconId
        ) as AnimatedVectorDrawable
        // setCompoundDrawables draws using the drawable's own bounds, so they must be set first.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        mLastSelectedView?.setCompoundDrawables(drawable, null, null, null)

        if (!isNewSelection) {
            drawable.start()
        }
        reloadMarketsList()
    }

    override fun getPageTitle(): Int = R.string.label_market

    /**
     * Restarts paging from offset zero with isCleanList true, so the response replaces the current
     * rows rather than appending.
     */
    fun reloadMarketsList() {
        mLoadedMarketsCount = 0
        mIsLoadingReachedToEnd = false
        getMarketList(true)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Loads the first page lazily when the pager page becomes visible, and only if nothing has
        // loaded, the end was not reached and no request is running.
        if (isVisibleToUser && mLoadedMarketsCount == 0 && !mIsLoadingReachedToEnd && !mIsLoading) {
            getMarketList(false)
        }
    }

    /**
     * Getting market list from server
     * @param isCleanList Is list needs to clean before adding new items
     */
    private fun getMarketList(isCleanList: Boolean) {
        // Cleared in both onError and onResponse, so a failed request does not block later loads.
        mIsLoading = true
        RequestManager.getInstance()
                .getMarkets(
                        mCoin?.identifier,
                        mSortMode?.type,
                        mSortOrder?.type,
                        LOAD_LIMIT,
                        mLoadedMarketsCount,
                        object : GetMarketsResponse() {
                            override fun onError(pMessage: String?) {
                                mIsLoading = false
                                Utils.showServerError(mActivity, pMessage)
                            }

                            override fun onResponse(pMarkets: List<MarketItem>) {
                                mIsLoading = false
                                // Example: a clean reload returns 15 items, so the count becomes
                                // 15 and paging continues; the next append returns 7, so the count
                                // becomes 22, the end flag is set and the progress bar is hidden.
                                mIsLoadingReachedToEnd = pMarkets.size < LOAD_LIMIT
                                mLoadedMarketsCount = if (isCleanList) pMarkets.size else mLoadedMarketsCount + pMarkets.size
                                mProgressBar.visibility = if (mIsLoadingReachedToEnd) View.GONE else View.VISIBLE
                                // Old rows are cleared only when the new page arrives, so they
                                // stay visible while a re-sorted list loads.
                                if (isCleanList) {
                                    mMarketsContainerView.removeAllViews()
                                    mMarketsList.clear()
                                }
                                mMarketsList.addAll(pMarkets)
                                // Only the new page is drawn, so appended pages do not duplicate
                                // earlier rows.
                                updateView(pMarkets)
                            }
                        }
                )
    }

    /**
     * Rebuilds all rows from the stored list, so changing the preference shows or hides
     * fake-volume markets without a server request.
     */
    private val mHideAbnormalVolumesReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mMarketsContainerView.removeAllViews()
            updateView(mMarketsList)
        }
    }

    private fun showHideAbnormalVolumesPopup() {
        val dialog = Dialog(mActivity, UiUtils.getDialogTheme())
        dialog.setContentView(R.layout.view_popup_hide_abnormal_hides)
        dialog.findViewById<View>(R.id.action_close_popup).setOnClickListener { dialog.dismiss() }
        val switch = dialog.findViewById<Switch>(R.id.switch_hide_abnormal_volumes)
        // Saves the preference and sends the broadcast this fragment's receiver listens for, then
        // closes the dialog.
        switch.setOnCheckedChangeListener { _, isChecked ->
            UserPref.setHideAbnormalExchanges(isChecked)
            mActivity.sendBroadcast(Intent("HIDE_ABNORMAL_VOLUMES_EXCHANGES"))
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Recolors the progress bar and the pair label of rows already on screen; rows inflated later
     * take coinColor in updateView.
     */
    private fun updateColor(pCoinColor: Int) {
        val colorStateList = ColorStateList.valueOf(pCoinColor)
        mProgressBar.indeterminateTintList = colorStateList

        val marketsContainerChildCount = mMarketsContainerView.childCount
        for (i in 0 until marketsContainerChildCount) {
            val itemView = mMarketsContainerView.getChildAt(i) ?: continue
            val pairTextView = itemView.findViewById<TextView>(R.id.label_exchange_pair)
            pairTextView?.setTextColor(pCoinColor)
        }
    }

    /**
     * Create list with new data
     * @param pMarketList Dynamic list with new loaded items
     */
    private fun updateView(pMarketList: List<MarketItem>) {
        val inflater = LayoutInflater.from(mActivity)
        for (item in pMarketList) {
            // Skipped items stay in mMarketsList and already counted in mLoadedMarketsCount, so
            // paging offsets do not depend on the filter.
            if (UserPref.hideAbnormalExchanges() && item.isFakeVolume) {
                continue
            }
            val itemView = inflater.inflate(
                    R.layout.item_market, mMarketsContainerView, false
            )
            val nameTextView = itemView.findViewById<TextView>(
                    R.id.label_exchange_name
            )
            val pairTextView = itemView.findViewById<TextView>(
                    R.id.label_exchange_pair
            )
            val valueTextView = itemView.findViewById<TextView>(
                    R.id.label_coin_value
            )
            val priceTextView = itemView.findViewById<TextView>(
                    R.id.label_coin_price
            )
            val ignoreImageView = itemView.findViewById<ImageView>(
                    R.id.image_ignore
            )
            val fakeImageView = itemView.findViewById<ImageView>(
                    R.id.image_fake_volume
            )
            ignoreImageView.setVisibility(if (item.isIgnore) View.VISIBLE else View.GONE)
            ignoreImageView.setOnClickListener {
                UiUtils.showInfoDialog(
                        mActivity,
                        null,
                        mActivity.getString(R.string.label_ignored_markets_description)
                )
            }
            fakeImageView.setVisibility(if (item.isFakeVolume) View.VISIBLE else View.GONE)
            fakeImageView.setOnClickListener { showHideAbnormalVolumesPopup() }
            // Uses the theme accent until the activity has published a coin color.
            pairTextView.setTextColor(
                    if (coinColor != null)
                        coinColor!!
                    else
                        UiUtils.getColorFromTheme(mActivity, R.attr.colorAccent)
            )
            // The volume column converts with the selected currency as is, while the price column
            // uses the currency getter with its USD fallback; each shown value is the exchange
            // rate times the raw amount.
            val currency = Constants.Currency.fromSymbol(getUserSettings().getCurrencySymbol())
            nameTextView.text = item.exchange
            pairTextView.text = item.pair
            valueTextView.text = FormatterUtils.formatPriceWithSign(
                    getUserSettings().getCurrencyExchange(currency) * item.volume,
                    currency
            )
            priceTextView.text = FormatterUtils.formatPriceWithSign(
                    getUserSettings().getCurrencyExchange(this.currency) * item.price,
                    this.currency
            )
            // Each row opens the exchange details screen for that market's exchangeId.
            itemView.setOnClickListener {
                startActivity(
                        ExchangeInfoActivity.createIntent(
                                mActivity,
                                item.exchangeId
                        )
                )
            }
            mMarketsContainerView.addView(itemView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // The coin may be null, in which case a null identifier is sent with every request.
            mCoin = arguments.getParcelable(BUNDLE_COIN)
            mActivity.registerReceiver(
                    mHideAbnormalVolumesReceiver,
                    IntentFilter("HIDE_ABNORMAL_VOLUMES_EXCHANGES")
            )
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
                R.layout.fragment_markets, container, false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        mActivity.unregisterReceiver(mHideAbnormalVolumesReceiver)
    }

    /**
     * Called by the host activity when its scroll reaches the bottom; appends the next page unless
     * the end was reached or a request is running.
     */
    override fun onScrollBottomReached() {
        if (!mIsLoadingReachedToEnd && !mIsLoading) {
            getMarketList(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mProgressBar = view.findViewById(R.id.progress_bar)
        mMarketsContainerView = view.findViewById(R.id.container_markets)
        view.findViewById<TextView>(R.id.label_second).setOnClickListener(mOnClickListener)
        view.findViewById<TextView>(R.id.label_third).setOnClickListener(mOnClickListener)
        (mActivity as CoinDetailsActivity).colorLiveData.observe(
                viewLifecycleOwner,
                Observer { pCoinColor ->
                    coinColor = pCoinColor
                    // Stores the color for future rows and applies it to the current ones.
                    if (coinColor != null) {
                        updateColor(coinColor!!)
                    }
                }
        )
        // A currency change rebuilds all rows from the stored list so the values are converted
        // again; nothing happens before the first page arrives.
        UserSettings.getCurrencyLiveData()
                .observe(
                        viewLifecycleOwner,
                        Observer {
                            if (mMarketsList.isNotEmpty()) {
                                mMarketsContainerView.removeAllViews()
                                updateView(mMarketsList)
                            }
                        }
                )
    }

    companion object {
        /**
         * Page size for each request and the threshold for detecting the last page.
         */
        const val LOAD_LIMIT = 15
        const val BUNDLE_COIN = "coin"

        /**
         * Stores the coin in the arguments under BUNDLE_COIN, where onCreate reads it back.
         */
        fun newInstance(pCoin: Coin?): MarketsFragment {
            val fragment = MarketsFragment()
            val args = Bundle()
            args.putParcelable(BUNDLE_COIN, pCoin)
            fragment.arguments = args
            return fragment
        }
    }
}
