/*
 * Offers buying or selling one coin. The coin and the analytics source are read from the arguments
 * in onCreate, before onCreateView builds the rows from them. BuySellClickListener then acts on
 * the tap, with 0 for buy and 1 for sell.
 */
package com.fenmetix.crypto.coin_details.coin_overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.callbacks2.BuySellBindingInflater
import app.callbacks2.BuySellClickListener
import app.di2.AnalyticsSource
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.BaseBottomSheetDialogFragment
import com.fenmetix.crypto.models.Coin

/**
 * The coin overview's buy / sell sheet (CoinOverviewHandler case 15): the handler gives the coin and the source
 * under KEY_COIN / KEY_SOURCE, BuySellBindingInflater builds its views and BuySellClickListener (0: buy, 1: sell)
 * reads [coin] and [source].
 */
class BuySellDialogFragment : BaseBottomSheetDialogFragment() {
    /**
     * This is set in onCreate, which runs before onCreateView reads it.
     */
    lateinit var coin: Coin
    /**
     * This default is kept when the arguments carry no KEY_SOURCE.
     */
    var source: String = AnalyticsSource.COIN_INFO.source

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing coin fails here at once instead of later in onCreateView.
        coin = requireArguments().getParcelable("KEY_COIN")!!
        requireArguments().getString("KEY_SOURCE")?.let { source = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BuySellBindingInflater().invoke(inflater)
        // Every title and subtitle formats the same coin symbol into its string.
        binding.buyTitle.text = getString(R.string.label_buy_s, coin.symbol)
        binding.buySubtitle.text = getString(R.string.label_purchase_with_available_balance, coin.symbol)
        binding.sellTitle.text = getString(R.string.label_sell_s, coin.symbol)
        binding.sellSubtitle.text = getString(R.string.label_convert_to_a_different_currency, coin.symbol)
        // Both listeners take this fragment, so they read the coin and source set above.
        binding.buyLayout.setOnClickListener(BuySellClickListener(this, 0))
        binding.sellLayout.setOnClickListener(BuySellClickListener(this, 1))
        return binding.root
    }
}
