/*
 * Sets up the coin picker in onViewCreated. A fragment-scoped view model is seeded from the
 * activity's intent, and an EventSink adapter takes the list. The view model's loading, error and
 * coins streams are observed into SelectReceiveCoinCallback kinds 0 to 2, while search text goes
 * straight back to the view model.
 */
package com.fenmetix.crypto.portfolio_v2.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.IntentCompat
import androidx.lifecycle.ViewModelProvider
import app.portfolio.ui.SelectReceiveCoinCallback
import app.portfolio.viewmodel.SelectReceiveCoinViewModel
import app.ui.binding.FragmentPortfoliosSelectReceiveCoinBinding
import app.viewholder.EventSink
import com.fenmetix.crypto.portfolio_v2.model.ReceiveCoinModel

/**
 * The receive screen's coin picker: the coins the portfolio takes, from the host activity's intent
 * ("extra_key_receive_coins", "extra_key_portfolio_id"), narrowed by the search field; a tapped coin goes back to
 * the receive screen (SelectReceiveCoinCallback's last kind).
 */
class PortfoliosSelectReceiveCoinFragment : Hilt_PortfoliosSelectReceiveCoinFragment<FragmentPortfoliosSelectReceiveCoinBinding>() {

    /**
     * Null until onViewCreated sets it.
     */
    var adapter: EventSink? = null

    private lateinit var viewModel: SelectReceiveCoinViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[SelectReceiveCoinViewModel::class.java]
        val intent = requireActivity().intent
        viewModel.portfolioId = intent.getStringExtra("extra_key_portfolio_id")
        // A missing extra gives an empty list rather than null.
        viewModel.initialCoins = IntentCompat.getParcelableArrayListExtra(intent, "extra_key_receive_coins", ReceiveCoinModel::class.java).orEmpty()
        adapter = EventSink(SelectReceiveCoinCallback(this, 3))
        binding.rvSelectCoins.adapter = adapter
        // A null loading value counts as false.
        viewModel.loading.observe(viewLifecycleOwner) { SelectReceiveCoinCallback(this, 0).invoke(it == true) }
        viewModel.errorMessage.observe(viewLifecycleOwner) { message -> message?.let { SelectReceiveCoinCallback(this, 1).invoke(it) } }
        viewModel.coins.observe(viewLifecycleOwner) { SelectReceiveCoinCallback(this, 2).invoke(it.toMutableList<Any>()) }
        binding.vSearch.setOnSearchQueryChangeListener { viewModel.search(it) }
        // Searches with an empty query only while coins has no value, so a view model kept across
        // a configuration change with its coins already loaded is not searched again.
        if (viewModel.coins.value == null) viewModel.search("")
    }
}
