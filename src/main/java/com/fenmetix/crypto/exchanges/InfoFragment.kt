/*
 * Shows one Exchange's details. newInstance stores the exchange in the arguments under
 * MarketsFragment.EXCHANGE, and onCreate reads it back into exchange. onViewCreated fills each
 * label from it and gives the two link buttons InfoFragmentClickListener modes 0 and 1, each
 * holding this fragment.
 */
package com.fenmetix.crypto.exchanges

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import chart.ui.InfoFragmentClickListener
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.models.Exchange
import com.fenmetix.crypto.util.widgets.ColoredTextView
import formatting.CurrencyFormatter

/**
 * The exchange page's info tab: the exchange's rank, 24h volume in the user's currency and its change, how many
 * pairs it trades, its country and year, and those two links.
 */
class InfoFragment : BaseHomeFragment() {

    /**
     * Null when the arguments lack it. onViewCreated then returns early, leaving every label
     * unfilled and both link buttons without listeners.
     */
    @JvmField
    var exchange: Exchange? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The getParcelable overload without a class argument is deprecated from API 33, hence the
        // suppression.
        @Suppress("DEPRECATION")
        exchange = arguments?.getParcelable(MarketsFragment.EXCHANGE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_exchange_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val exchange = exchange ?: return
        val settings = getUserSettings()
        view.findViewById<TextView>(R.id.label_exchange_rank).text = exchange.rank.toString()
        // volume24h is multiplied by getRate(null) and formatted with getCurrencyModel(null); for
        // example, a volume of 1,000,000 at a rate of 0.9 is formatted as 900,000.
        view.findViewById<TextView>(R.id.label_exchange_volume).text =
            CurrencyFormatter.formatPrice(settings.getRate(null) * exchange.volume24h, settings.getCurrencyModel(null))
        view.findViewById<ColoredTextView>(R.id.label_exchange_change).setChange(CurrencyFormatter.formatPercent(exchange.change24h, false), exchange.change24h)
        view.findViewById<TextView>(R.id.label_exchange_pairs).text = exchange.tickersCount.toString()
        view.findViewById<TextView>(R.id.label_exchange_country).text = exchange.country
        view.findViewById<TextView>(R.id.label_exchange_year).text = exchange.yearEstablished
        view.findViewById<View>(R.id.action_exchange_website).setOnClickListener(InfoFragmentClickListener(this, 0))
        view.findViewById<View>(R.id.action_exchange_twitter).setOnClickListener(InfoFragmentClickListener(this, 1))
    }

    override fun getPageTitle() = R.string.label_exchange_info

    companion object {
        /**
         * A null exchange still builds a fragment, which then shows no data.
         */
        fun newInstance(exchange: Exchange?): InfoFragment =
            InfoFragment().apply { arguments = Bundle().apply { putParcelable(MarketsFragment.EXCHANGE, exchange) } }
    }
}
