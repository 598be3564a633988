/*
 * Shows a list of exchanges fetched from the server in a RecyclerView and lets the user pick one,
 * marking it with a checkmark. The arguments set by newInstance choose which request is made and
 * can preselect an exchange. The response callback fills the shared exchanges list, which the
 * adapter reads directly. A row tap, or a preselected match, goes through onItemClickListener,
 * which moves the checkmark, logs an analytics event and tells the host activity. The adapter is
 * built in onViewCreated before the request is sent, so it exists when the callback runs.
 */
package com.fenmetix.crypto.portfolio.create_update_portfolio.exchange

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.base.BaseKtActivity
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.models_kt.Exchange
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.GetSupportedExchangesResponse
import com.fenmetix.crypto.util.AnalyticsUtil
import com.fenmetix.crypto.util.Utils
import com.fenmetix.crypto.util.picasso.PicassoUtil

class SelectExchangeFragment : BaseHomeFragment() {

    /**
     * The adapter holds this same list instance, so clearing and refilling it in onResponse
     * changes what the rows show without building a new adapter.
     */
    private val exchanges = ArrayList<Exchange>()

    private lateinit var adapter: ExchangeAdapter
    private var onExchangeSelectedListener: OnExchangeSelectedListener? = null
    private var selectedExchangeId: String? = null
    private lateinit var source: String

    /**
     * Row taps and checkSelectedExchange share this listener, so a preselected exchange gets the
     * same checkmark, analytics event and host callback as a tap.
     */
    private val onItemClickListener = object : OnItemClickListener {
        override fun onItemClick(pExchange: Exchange) {
            adapter.selectExchange(pExchange)
            AnalyticsUtil.trackConnectExchangeSelected(pExchange.name, pExchange.type, source)
            onExchangeSelectedListener?.onExchangeSelected(pExchange)
        }
    }

    private val getSupportedExchangesResponse = object : GetSupportedExchangesResponse() {
        override fun onError(pMessage: String?) {
            (mActivity as? BaseKtActivity)?.hideProgressDialog()
            Utils.showServerError(mActivity, pMessage)
        }

        // The progress dialog is hidden on both error and success. The list is replaced wholesale
        // and fully redrawn before any preselection is applied, so the selected row exists in the
        // adapter.
        override fun onResponse(pExchanges: List<Exchange>) {
            (mActivity as? BaseKtActivity)?.hideProgressDialog()
            exchanges.clear()
            exchanges.addAll(pExchanges)
            adapter.notifyDataSetChanged()

            if (selectedExchangeId != null) {
                checkSelectedExchange(pExchanges)
            }
        }
    }

    /**
     * An exchange matches on its id or on its type's string form. Each match is selected in turn,
     * so with several matches the host is called once per match and the last one keeps the
     * checkmark.
     */
    private fun checkSelectedExchange(pExchanges: List<Exchange>) {
        pExchanges.forEach {
            if (selectedExchangeId == it.id || selectedExchangeId == it.type.toString()) {
                onItemClickListener.onItemClick(it)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host activity does not implement the interface, the safe cast gives null and
        // selections are simply not forwarded.
        onExchangeSelectedListener = context as? OnExchangeSelectedListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing source becomes an empty string, which leads to the non-trading request below.
        source = arguments?.getString(EXTRA_KEY_SOURCE) ?: ""
        selectedExchangeId = arguments?.getString(EXTRA_KEY_SELECTED_EXCHANGE_ID)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.framgent_select_exchange_wallet, container, false)
    }

    override fun onDetach() {
        onExchangeSelectedListener = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = ExchangeAdapter(exchanges, onItemClickListener)
        // The inflated layout's root must itself be a RecyclerView, or this cast throws
        // ClassCastException.
        with(view as RecyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SelectExchangeFragment.adapter
        }

        (mActivity as? BaseKtActivity)?.showProgressDialog()

        // Only the exact string "trading" picks the trading list; any other source, including an
        // empty one, loads the general list.
        if (source == "trading") {
            RequestManager.getInstance().getTradingSupportedExchanges(getSupportedExchangesResponse)
        } else {
            RequestManager.getInstance().getSupportedExchanges(getSupportedExchangesResponse)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class ExchangeAdapter(
        val exchanges: List<Exchange>,
        val listener: OnItemClickListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var selectedExchange: Exchange? = null

        override fun getItemCount() = exchanges.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ExchangeViewHolder).bindHolder(
                exchanges[position],
                exchanges[position] == selectedExchange,
                listener
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ExchangeViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_exchange_wallet, parent, false)
            )
        }

        /**
         * Only the old and new rows are rebound, not the whole list.
         */
        fun selectExchange(pExchange: Exchange) {
            val previousIndex = selectedExchange?.let { exchanges.indexOf(it) } ?: -1
            selectedExchange = pExchange
            // indexOf relies on Exchange equality; an exchange not in the list gives -1. The
            // previously selected row is refreshed too, so its checkmark is cleared.
            if (previousIndex >= 0) {
                notifyItemChanged(previousIndex)
            }
            notifyItemChanged(exchanges.indexOf(pExchange))
        }

        private class ExchangeViewHolder(pItemView: View) : RecyclerView.ViewHolder(pItemView) {

            private val logo: ImageView = pItemView.findViewById(R.id.image_logo)
            private val name: TextView = pItemView.findViewById(R.id.label_name)
            private val checkmark: View = pItemView.findViewById(R.id.image_checkmark)

            /**
             * The click listener is set again on every bind, so a recycled row always reports the
             * exchange it currently shows.
             */
            fun bindHolder(pExchange: Exchange, isSelected: Boolean, listener: OnItemClickListener) {
                PicassoUtil.loadOfflineResize(
                    pExchange.icon,
                    Utils.dpToPx(itemView.context, 50),
                    0,
                    logo
                )
                // GONE rather than INVISIBLE, so unselected rows do not reserve space for the
                // checkmark.
                checkmark.visibility = if (isSelected) View.VISIBLE else View.GONE
                name.text = pExchange.name
                itemView.setOnClickListener { listener.onItemClick(pExchange) }
            }
        }
    }

    interface OnExchangeSelectedListener {
        fun onExchangeSelected(pExchange: Exchange)
    }

    interface OnItemClickListener {
        fun onItemClick(pExchange: Exchange)
    }

    companion object {
        private const val EXTRA_KEY_SOURCE = "EXTRA_KEY_SOURCE"
        private const val EXTRA_KEY_SELECTED_EXCHANGE_ID = "EXTRA_KEY_SELECTED_EXCHANGE_ID"

        /**
         * Leaving pSelectedExchangeId null stores null under its key, so onCreate reads back null
         * and no exchange is preselected.
         */
        fun newInstance(pSource: String, pSelectedExchangeId: String? = null) = SelectExchangeFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_KEY_SOURCE, pSource)
                putString(EXTRA_KEY_SELECTED_EXCHANGE_ID, pSelectedExchangeId)
            }
        }
    }
}
