/*
 * Shows a portfolio's open orders in a list fetched from the server, with an optional header
 * switch for order-fill notifications. onViewCreated reads the holding extras from the arguments,
 * sets up the RecyclerView and calls loadTransactions. The response fills mOpenOrders and copies
 * it into mFilteredList, which is the list the adapter reads. sort narrows mFilteredList by pair,
 * and getPairList collects pair names from the unfiltered list. When
 * holdingExtras.supportNotification is true, the adapter puts a header at position 0 and shifts
 * order rows down by one; when it is false, the empty view hides its sync action and says orders
 * are not supported.
 */
package com.fenmetix.crypto.coin_details

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.billing.PurchaseActivity
import com.fenmetix.crypto.billing.PurchaseConstants
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.Order
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.util.DateFormatter
import com.fenmetix.crypto.util.FormatterUtils
import com.fenmetix.crypto.util.UserPref
import com.fenmetix.crypto.util.Utils
import com.fenmetix.crypto.util.widgets.ColoredTextView
import org.json.JSONObject
import java.util.Locale

class OpenOrdersFragment : BaseHomeFragment() {
    private var mCoin: Coin? = null
    /**
     * Assigned in onViewCreated. loadTransactions, showEmptyView and the adapter all read it, so
     * none of them may run before then.
     */
    private lateinit var holdingExtras: TransactionsFragment.HoldingExtras
    private lateinit var adapter: TransactionAdapter
    /**
     * Holds every order from the last successful load. mFilteredList is the subset that is shown,
     * and every adapter position maps into that subset.
     */
    private val mOpenOrders = ArrayList<Order>()
    private val mFilteredList = ArrayList<Order>()
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyView: LinearLayout

    /**
     * Shows the progress bar and asks for the open orders of holdingExtras.portfolioId. Both
     * callbacks hide the bar again. showError only decides whether a server error is reported; the
     * empty view appears on error either way.
     */
    private fun loadTransactions(showError: Boolean) {
        progressBar.visibility = View.VISIBLE
        RequestManager.getInstance().getCoinOpenOrders(
            holdingExtras.portfolioId, object : RequestManager.OnStringResponse() {
                override fun onError(pMessage: String?) {
                    progressBar.visibility = View.GONE
                    showEmptyView()
                    if (showError)
                        Utils.showServerError(mActivity, pMessage)
                }

                override fun onResponse(pResponse: String?) {
                    progressBar.visibility = View.GONE
                    // Expects an "orders" array in the body. JSONObject and getJSONArray throw if
                    // the body is not JSON or the key is missing, so that case is not sent to
                    // onError.
                    val jsonObject = JSONObject(pResponse)
                    val jsonData = jsonObject.getJSONArray("orders")
                    mOpenOrders.clear()
                    for (index in 0 until jsonData.length()) {
                        val order = Order.fromJson(jsonData.getJSONObject(index))
                        order?.let {
                            // Orders that Order.fromJson returns null for are dropped. The list is
                            // cleared first, so a second load after a sync replaces the existing
                            // list rather than adding to it.
                            mOpenOrders.add(it)
                        }
                    }
                    if (mOpenOrders.size == 0)
                        showEmptyView()
                    else
                        emptyView.visibility = View.GONE
                    // Resets the filter to the full list, so any pair chosen through sort is
                    // dropped after each reload.
                    mFilteredList.clear()
                    mFilteredList.addAll(mOpenOrders)
                    adapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * Shows the empty container. When notifications are supported, its sync action refreshes the
     * portfolio and then reloads with errors shown. Otherwise the sync action is hidden and the
     * text is swapped for the not-supported message.
     */
    private fun showEmptyView() {
        emptyView.visibility = View.VISIBLE
        if (holdingExtras.supportNotification) {
            emptyView.findViewById<TextView>(R.id.action_sync_portfolio).setOnClickListener {
                emptyView.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                // portfolioType comes from the local database and is null when no portfolio with
                // this id is stored. The callback ignores its arguments and reloads whatever the
                // outcome of the update.
                PortfoliosManager.updatePortfolio(
                    holdingExtras.portfolioId,
                    DBHelper.getObject(PortfolioKt::class.java, holdingExtras.portfolioId)?.portfolioType,
                    true
                ) { _: String, _: Boolean, _: String?, _: String? ->
                    loadTransactions(true)
                }
            }
        } else {
            emptyView.findViewById<TextView>(R.id.action_sync_portfolio).visibility = View.GONE
            emptyView.findViewById<TextView>(R.id.label_empty_view_text).setText(R.string.label_orders_not_supported)
        }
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
        // Requires arguments to be set. If the serializable under this key is missing or not a
        // HoldingExtras, the cast gives null and extras!! below throws.
        val extras =
            arguments!!.getSerializable("EXTRA_KEY_HOLDING_EXTRAS") as? TransactionsFragment.HoldingExtras
        mCoin = arguments!!.getParcelable("coin")
        holdingExtras = extras!!
        emptyView = view.findViewById(R.id.view_empty_view_container)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        // Created before loadTransactions so that the response's notifyDataSetChanged has an
        // adapter to notify.
        adapter = TransactionAdapter()
        recyclerView.adapter = adapter
        // Must be assigned before the next call, because loadTransactions sets its visibility
        // first thing.
        progressBar = view.findViewById(R.id.progress_bar_fragment_open_orders)
        loadTransactions(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getPageTitle(): Int {
        return R.string.label_open_orders
    }

    /**
     * Collects distinct pairs from all loaded orders, replacing "/" with " - ", so "BTC/USD"
     * becomes "BTC - USD". Duplicates collapse in the HashSet, and the iteration order is not
     * defined.
     */
    fun getPairList(): HashSet<String> {
        val sets = HashSet<String>()
        for (order in mOpenOrders) {
            sets.add(order.pair.replace("/", " - "))
        }
        return sets
    }

    /**
     * An empty string or "All" restores every loaded order. Any other value keeps only orders
     * whose pair equals it exactly, with no "/" replacement.
     */
    fun sort(pair: String) {
        mFilteredList.clear()
        if (TextUtils.isEmpty(pair) || "All" == pair) {
            mFilteredList.addAll(mOpenOrders)
        } else {
            for (order in mOpenOrders) {
                if (pair == order.pair) {
                    mFilteredList.add(order)
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    // View type 1 is the notification header, 2 is an order row
    private inner class TransactionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // View type 1 gets the notification header layout, and every other type gets an order
            // row.
            return if (viewType == 1) HeaderHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_header_open_orders, parent, false)
            )
            else OpenOrdersHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_holding_open_order, parent, false)
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == 1) {
                (holder as HeaderHolder).bindHolder()
                return
            }
            // With the header present, each row sits one past its list index: position 3 shows
            // mFilteredList[2].
            val realPos = if (holdingExtras.supportNotification) position - 1 else position
            val item = mFilteredList.get(realPos)
            (holder as OpenOrdersHolder).bindHolder(item)
        }

        override fun getItemCount(): Int {
            return if (holdingExtras.supportNotification) {
                // The header is counted even with no orders, so an empty list still has one item.
                mFilteredList.size + 1//header
            } else mFilteredList.size
        }

        override fun getItemViewType(position: Int): Int {
            // Only position 0 can be the header, and only when notifications are supported.
            return if (holdingExtras.supportNotification && position == 0) 1 else 2
        }
    }

    private inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Binding does nothing. All switch setup happens once in init, when the holder is created.
         */
        fun bindHolder() {
        }

        init {
            initCheck(itemView)
        }

        fun initCheck(view: View) {
            val switchFill =
                view.findViewById<Switch>(R.id.switch_open_order_notification)
            val viewSwitchContainer = view.findViewById<View>(R.id.view_switch_open_order_container)
            // The container is hidden and no listener is attached. The adapter only builds this
            // holder when supportNotification is true, so this branch is a guard.
            if (!holdingExtras.supportNotification) {
                viewSwitchContainer.visibility = View.GONE
                return
            }
            switchFill.isChecked = holdingExtras.isOrderNotifON
            // Shared by the listener and onError. Setting it around the programmatic revert stops
            // the listener from sending a second update.
            var reverting = false
            switchFill.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                if (reverting) return@setOnCheckedChangeListener
                // Without unlimited access, the switch is forced off and the purchase screen opens
                // instead of sending any request.
                if (!UserPref.isUnlimitedAccess()) {
                    switchFill.isChecked = false
                    startActivity(
                        PurchaseActivity.getIntent(
                            mActivity,
                            PurchaseConstants.Source.fill_notification, false
                        )
                    )
                    return@setOnCheckedChangeListener
                }
                // Marks the host activity's result as OK as soon as a change is sent, before the
                // server answers.
                mActivity.setResult(Activity.RESULT_OK)
                RequestManager.getInstance()
                    .settingsUpdatePortfolioOrderNotification(
                        isChecked,
                        holdingExtras.portfolioId,
                        object : RequestManager.OnStringResponse() {
                            override fun onError(pMessage: String?) {
                                // On failure the switch goes back to the last confirmed state
                                // without sending another request.
                                reverting = true
                                switchFill.isChecked = holdingExtras.isOrderNotifON
                                reverting = false
                            }

                            override fun onResponse(pResponse: String?) {
                                // On success, the new state is stored both in the extras and on
                                // the stored portfolio, so later reverts and rebuilt headers start
                                // from it.
                                holdingExtras.isOrderNotifON = isChecked
                                PortfolioKt.RAO.findFirst(holdingExtras.portfolioId)
                                    ?.orderFillNotification = isChecked
                            }
                        })
            }
            // Tapping anywhere in the container flips the switch, which goes through the same
            // listener and checks.
            viewSwitchContainer.setOnClickListener {
                switchFill.isChecked = !switchFill.isChecked
            }
        }
    }

    private inner class OpenOrdersHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val dateLabel: TextView = itemView.findViewById(R.id.label_date)
        private val pricePair: TextView = itemView.findViewById(R.id.label_price_pair)
        private val priceLabel: TextView = itemView.findViewById(R.id.label_price)
        private val orderType: TextView = itemView.findViewById(R.id.label_order_type)
        private val side: ColoredTextView = itemView.findViewById(R.id.label_side)
        private val amountLabel: TextView = itemView.findViewById(R.id.label_amount)
        private val labelFilled: TextView = itemView.findViewById(R.id.label_filled)
        private val total: TextView = itemView.findViewById(R.id.label_total_worth)
        private val triggerCondition: TextView = itemView.findViewById(R.id.label_trigger_conditions)

        fun bindHolder(order: Order) {
            dateLabel.text = DateFormatter.formatDateAndTime(DateFormatter.getParsedDate(order.date))
            pricePair.text = order.pair
            priceLabel.text = FormatterUtils.formatPriceBySymbol(order.price, order.currency)
            orderType.text = order.getTypeDisplayValue(mActivity)
            // Passes -1.0 when the side is "sell" in any letter case, and 1.0 for any other value.
            side.setText(
                order.side, if ("sell" == order.side
                        .lowercase(Locale.getDefault())
                ) -1.0 else 1.0
            )
            amountLabel.text = order.count.toString()
            // Appends a percent sign directly, so 25.0 shows as "25.0%".
            labelFilled.text = order.filledPercent.toString() + "%"
            // The currency is appended with no separator, so 12.5 with "USD" shows as "12.5USD".
            total.text = order.total.toString() + order.currency
            triggerCondition.text = order.triggerCondition
        }
    }

    companion object {
        const val TYPE = "OpenOrders"
    }
}
