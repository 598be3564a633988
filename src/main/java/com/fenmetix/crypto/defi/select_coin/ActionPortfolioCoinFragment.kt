/*
 * Lists the coins of the host activity's wallet and returns the tapped one. onViewCreated sets up
 * the list and the search bar and feeds the view model's coins into CoinAdapter. It starts a load
 * from the activity's portfolio and wallet extras only while no list has arrived. onCoinSelected
 * returns the WalletItem with RESULT_OK and finishes the activity.
 */
package com.fenmetix.crypto.defi.select_coin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.news.CallbackDispatcher
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.WalletItem
import com.fenmetix.crypto.search_bar.CSSearchView

/**
 * The coin list of the DeFi action sheet's picker: the chosen wallet's coins with their amounts and a search bar; a
 * tapped coin goes back as extra_key_wallet_item and the screen closes.
 */
// (@AndroidEntryPoint: its Hilt base is written by hand)
class ActionPortfolioCoinFragment : Hilt_ActionPortfolioCoinFragment() {

    /**
     * Scoped to this fragment, so the loaded coins outlive a configuration change.
     */
    val viewModel by viewModels<ActionPortfolioCoinViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_action_portfolio_coin, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = CoinAdapter(::onCoinSelected)
        view.findViewById<RecyclerView>(R.id.rvActionPortfolioCoins).run {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        view.findViewById<CSSearchView>(R.id.searchActionPortfolioCoin).run {
            setup(this@ActionPortfolioCoinFragment, null)
            // (CallbackDispatcher kind 14: typed text filters the coins)
            addSearchListener(CallbackDispatcher(this@ActionPortfolioCoinFragment, 14))
        }
        viewModel.coins.observe(viewLifecycleOwner) { adapter.submit(it) }
        // A recreated view finds the coins already in the view model and skips the reload; missing
        // extras pass null ids to load.
        if (viewModel.coins.value == null) {
            val extras = activity?.intent?.extras
            viewModel.load(
                extras?.getString(ActionPortfolioCoinActivity.EXTRA_KEY_PORTFOLIO_ID),
                extras?.getString(ActionPortfolioCoinActivity.EXTRA_KEY_WALLET_ID)
            )
        }
    }

    fun onCoinSelected(item: WalletItem) {
        val activity = requireActivity()
        // The result reaches whichever launcher started the activity once it finishes.
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("extra_key_wallet_item", item))
        activity.finish()
    }

    /** A row per coin: symbol, name, amount held; a tap picks it. */
    class CoinAdapter(private val onClick: (WalletItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val items = ArrayList<WalletItem>()

        fun submit(coins: List<WalletItem>) {
            // The whole list is replaced and every row is redrawn, so a filtered search result
            // simply takes the old list's place.
            items.clear()
            items.addAll(coins)
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        /**
         * The holder caches no views, so onBindViewHolder looks each TextView up on every bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_action_portfolio_coin, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.label_action_portfolio_coin_symbol).text = item.coin.symbol
            view.findViewById<TextView>(R.id.label_action_portfolio_coin_name).text = item.coin.name
            // stripTrailingZeros then toPlainString shows 1.500 as 1.5 and 1000 as 1000 rather
            // than 1E+3; a null amount leaves the label empty.
            view.findViewById<TextView>(R.id.label_action_portfolio_coin_amount).text = item.amount?.stripTrailingZeros()?.toPlainString()
            // The listener is set again on each bind, so a recycled row reports its current item.
            view.setOnClickListener { onClick(item) }
        }
    }
}
