/*
 * Shows a portfolio's open orders in a RecyclerView, with an optional header row that holds an
 * order-fill notification switch. onCreate gets a fragment-scoped OpenOrdersViewModel and an
 * activity-scoped HoldingsViewModel, then copies an optional coin argument into the first.
 * onViewCreated builds the list and calls subscribeUi. Each portfolio id emitted by
 * HoldingsViewModel triggers a load, and the orders, progress, empty state and errors come back
 * through LiveData into the adapter and views. Portfolio type, order support and the notification
 * state are cached in fields that the adapter, the empty view's sync action and the header switch
 * read later.
 */
package com.fenmetix.crypto.transactions.open_orders

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.billing.PurchaseActivity
import com.fenmetix.crypto.billing.PurchaseConstants
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.OpenOrder
import com.fenmetix.crypto.models_kt.PortfolioKt.Type
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager
import com.fenmetix.crypto.transactions.HoldingsViewModel
import com.fenmetix.crypto.util.DateFormatter
import com.fenmetix.crypto.util.FormatterUtils
import com.fenmetix.crypto.util.UserPref
import com.fenmetix.crypto.util.Utils
import com.fenmetix.crypto.util.picasso.PicassoUtil
import com.fenmetix.crypto.util.widgets.ColoredTextView
import java.util.Locale

/**
 * Built through newInstance so that the optional coin reaches readExtra as a fragment argument.
 */
class OpenOrdersFragment : BaseHomeFragment() {

    private lateinit var progressBar: ProgressBar
    private lateinit var openOrdersViewModel: OpenOrdersViewModel
    private lateinit var holdingsViewModel: HoldingsViewModel
    private lateinit var openOrdersAdapter: OpenOrdersAdapter
    private lateinit var emptyView: LinearLayout
    /**
     * These three fields mirror HoldingsViewModel LiveData. The two flags stay false until their
     * first emission, so until then the list has no header row.
     */
    private var portfolioType: Type? = null
    private var isOrdersSupported = false
    private var isOrderFillNotificationEnabled = false

    /**
     * Runs in onCreate after the view model exists. The coin is assigned only when the key is
     * present, and newInstance always stores it, so newInstance(null) sets the view model's coin
     * to null.
     */
    private fun readExtra() {
        val args = arguments
        if (args?.containsKey(COIN_EXTRA) == true) {
            openOrdersViewModel.coin = args.getParcelable(COIN_EXTRA)
        }
    }

    /**
     * With order support, the sync action hides the empty view, shows progress and forces a
     * portfolio update whose callback reloads the orders. Without support, the action is hidden
     * and the text changes. The click listener is set again on every call.
     */
    private fun showEmptyView() {
        emptyView.visibility = View.VISIBLE
        if (isOrdersSupported) {
            emptyView.findViewById<TextView>(R.id.action_sync_portfolio)
                    .apply { setOnClickListener {
                    emptyView.visibility = View.GONE
                    showProgress(true)
                    // The callback ignores all four of its arguments and reloads the orders
                    // whatever the update's result.
                    PortfoliosManager.updatePortfolio(openOrdersViewModel.portfolioId, portfolioType, true) { _, _, _, _ ->
                        openOrdersViewModel.loadOpenOrders()
                    }
                }}
        } else {
            emptyView.findViewById<TextView>(R.id.action_sync_portfolio).visibility = View.GONE
            emptyView.findViewById<TextView>(R.id.label_empty_view_text).setText(R.string.label_orders_not_supported)
        }
    }

    private fun showProgress(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed. This
     * must run after the adapter and views are assigned, because the callbacks touch them.
     */
    private fun subscribeUi() {
        openOrdersViewModel.openOrdersLiveData
                .observe(viewLifecycleOwner, Observer { it: List<OpenOrder?>? -> openOrdersAdapter.setData(it) })

        openOrdersViewModel.showProgressLiveData
                .observe(viewLifecycleOwner, Observer { show: Boolean -> showProgress(show) })

        openOrdersViewModel.noOpenOrders.observe(viewLifecycleOwner, Observer { show: Boolean ->
            if (show) {
                showEmptyView()
            } else {
                emptyView.visibility = View.GONE
            }
        })

        openOrdersViewModel.errorLiveData.observe(viewLifecycleOwner, Observer { it: String? ->
            Utils.showServerError(mActivity, it)
        })

        // portfolioType is read only by the sync action in showEmptyView.
        holdingsViewModel.portfolioType.observe(viewLifecycleOwner, Observer { type: Type? -> portfolioType = type})

        // This flag drives the header row and item count, so the adapter is notified whenever it
        // changes.
        holdingsViewModel.isOrdersSupported.observe(viewLifecycleOwner, Observer {
            isOrdersSupported = it
            openOrdersAdapter.notifyDataSetChanged()
        })

        // The adapter is not notified here because the header reads this flag only when it is
        // created, in initCheck.
        holdingsViewModel.isOrderFillNotificationEnabled.observe(viewLifecycleOwner, Observer { isOrderFillNotificationEnabled = it})

        // Each emitted id starts a new load, and a null id is passed on as an empty string.
        holdingsViewModel.portfolioId
                .observe(viewLifecycleOwner, Observer { it: String? ->
                    openOrdersViewModel.portfolioId = it ?: ""
                    openOrdersViewModel.loadOpenOrders()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The orders view model is scoped to this fragment, while the holdings view model is
        // scoped to the host activity and shared with anything else in it.
        openOrdersViewModel = ViewModelProvider(this).get(OpenOrdersViewModel::class.java)
        holdingsViewModel = ViewModelProvider(requireActivity()).get(HoldingsViewModel::class.java)
        // Must follow the view model lookup, since readExtra writes into openOrdersViewModel.
        readExtra()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_open_orders, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = requireView().findViewById(R.id.progress_bar)
        emptyView = requireView().findViewById(R.id.view_empty_view_container)
        openOrdersAdapter = OpenOrdersAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
                .apply { adapter = openOrdersAdapter }
        // Called last because LiveData can deliver its current values at once, and those callbacks
        // use the adapter, progress bar and empty view.
        subscribeUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * When orders are supported, position 0 is the header and the orders shift down by one. For
     * example, with 3 orders there are 4 rows and position 2 binds openOrders[1]. Without support
     * there are 3 rows and position 2 binds openOrders[2].
     */
    private inner class OpenOrdersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var openOrders: List<OpenOrder> = listOf()

        override fun getItemCount(): Int {
            return openOrders.size + if (isOrdersSupported) 1 else 0
        }

        // 1 is the notification header row, 2 an order row
        override fun getItemViewType(position: Int): Int {
            return if (isOrdersSupported && position == 0) 1 else 2
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == 1) {
                (holder as HeaderHolder).bindHolder()
            } else {
                (holder as OpenOrderHolder).bindHolder(openOrders[position - if (isOrdersSupported) 1 else 0])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 1) {
                HeaderHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_open_orders_header, parent, false))
            } else {
                OpenOrderHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_open_order, parent, false))
            }
        }

        /**
         * Replaces the whole list and redraws every row, including the header.
         */
        fun setData(it: List<OpenOrder?>?) {
            openOrders = it as List<OpenOrder>
            notifyDataSetChanged()
        }

    }

    private inner class OpenOrderHolder internal constructor(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        private val dateLabel: TextView
        private val pricePair: TextView
        private val priceLabel: TextView
        private val orderType: TextView
        private val side: ColoredTextView
        private val amountLabel: TextView
        private val labelFilled: TextView
        private val total: TextView
        private val triggerCondition: TextView
        private val imageCoin: ImageView
        /**
         * Fills every label from the order and makes the row open the coin's details screen when
         * tapped.
         */
        fun bindHolder(openOrder: OpenOrder) {
            dateLabel.text = DateFormatter.formatChartDateAndTime(DateFormatter.getParsedDate(openOrder.date))
            pricePair.text = openOrder.pair
            priceLabel.text = FormatterUtils.formatPriceBySymbol(openOrder.price, openOrder.currency)
            orderType.text = openOrder.getTypeUI()
            // The side is compared with sell in lower case using Locale.ROOT, so "SELL" or "Sell"
            // gives -1.0 and any other side gives 1.0.
            side.setText(openOrder.getSideDisplayValue(mActivity), if ("sell" == openOrder.side.lowercase(Locale.ROOT)) -1.0 else 1.0)
            amountLabel.text = FormatterUtils.formatCleanPriceWithSymbol(openOrder.count, openOrder.coinSymbol)
            labelFilled.text = FormatterUtils.formatPercent(openOrder.filledPercent)
            // The total and currency are joined with no separator, so 12.5 and "USD" show as
            // 12.5USD.
            total.text = "${openOrder.total}${openOrder.currency}"
            triggerCondition.text = openOrder.triggerCondition
            PicassoUtil.loadOffline(openOrder.coinIcon, imageCoin)
            itemView.setOnClickListener { startActivity(CoinDetailsActivity.createIntent(it.context, openOrder.coinId)) }
        }

        init {
            dateLabel = itemView.findViewById(R.id.label_date)
            pricePair = itemView.findViewById(R.id.label_price_pair)
            priceLabel = itemView.findViewById(R.id.label_price)
            orderType = itemView.findViewById(R.id.label_order_type)
            side = itemView.findViewById(R.id.label_side)
            // This id comes from the portfolio module's R class, not the app's.
            amountLabel = itemView.findViewById(com.fenmetix.crypto.portfolio.R.id.label_amount)
            labelFilled = itemView.findViewById(R.id.label_filled)
            total = itemView.findViewById(R.id.label_total_worth)
            triggerCondition = itemView.findViewById(R.id.label_trigger_conditions)
            imageCoin = itemView.findViewById(R.id.image_open_orders_icon)
        }
    }

    companion object {
        private const val COIN_EXTRA = "COIN_EXTRA"
        const val TYPE = "open_orders"
        /**
         * The coin is stored even when it is null, so readExtra always finds the key for fragments
         * built here.
         */
        fun newInstance(coin: Coin?): OpenOrdersFragment {
            return OpenOrdersFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(COIN_EXTRA, coin)
                }
            }
        }
    }

    /**
     * All setup happens once in init through initCheck. bindHolder does nothing, so a reused
     * header keeps the switch state and listener it got at creation.
     */
    inner class HeaderHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun initCheck(view: View) {
            val switchNotification: Switch = view.findViewById(R.id.switch_open_order_notification)
            val containerView: View = view.findViewById(R.id.view_switch_open_order_container)
            // Without order support the switch container is hidden and no listener is attached.
            if(isOrdersSupported.not()) {
                containerView.visibility = View.GONE
                return
            }
            switchNotification.isChecked = isOrderFillNotificationEnabled
            // Set only while the code restores the switch after a failed update, so that change is
            // ignored instead of sending a second update.
            var reverting = false
            switchNotification.setOnCheckedChangeListener { _, isChecked ->
                if (reverting) return@setOnCheckedChangeListener
                // Users without unlimited access see the switch turned back off and the purchase
                // screen opened with the fill_notification source.
                if (UserPref.isUnlimitedAccess().not()) {
                    switchNotification.isChecked = false
                    startActivity(PurchaseActivity.getIntent(mActivity, PurchaseConstants.Source.fill_notification, false))
                    return@setOnCheckedChangeListener
                }
                // RESULT_OK is set on the host activity before the outcome of the update is known.
                mActivity.setResult(Activity.RESULT_OK)
                // On success the cached flag takes the new value. On failure the switch goes back
                // to the cached value inside the reverting guard.
                openOrdersViewModel.updatePortfolioOrderNotification(isChecked) { result ->
                    if(result) {
                        isOrderFillNotificationEnabled = isChecked
                    } else {
                        reverting = true
                        switchNotification.isChecked = isOrderFillNotificationEnabled
                        reverting = false
                    }
                }
            }
            // Tapping anywhere on the container flips the switch, which runs the same listener as
            // a direct toggle.
            containerView.setOnClickListener { switchNotification.isChecked = !switchNotification.isChecked }
        }

        init {
            initCheck(itemView)
        }

        fun bindHolder() {}
    }
}
