/*
 * Lists the coin's receive networks. The view model's networks list is filled once from the host
 * activity's intent, each new list goes to SelectReceiveNetworkCallback kind 0 as a mutable list,
 * and row events go through the EventSink adapter built with kind 1.
 */
package com.fenmetix.crypto.portfolio_v2.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.IntentCompat
import app.portfolio.ui.SelectReceiveNetworkCallback
import app.portfolio.ui.SelectReceiveNetworkInflater
import app.portfolio.viewmodel.SelectReceiveNetworkViewModel
import app.ui.actions.LazyAction
import app.viewholder.EventSink
import com.fenmetix.crypto.base.BaseFragment
import com.fenmetix.crypto.databinding.FragmentPortfoliosSelectReceiveNetworkBinding
import com.fenmetix.crypto.portfolio_v2.model.ReceiveNetworkModel

/**
 * The receive screen's network picker: the coin's networks from the host activity's intent
 * ("extra_key_receive_networks").
 */
class PortfoliosSelectReceiveNetworkFragment :
    BaseFragment<FragmentPortfoliosSelectReceiveNetworkBinding>(SelectReceiveNetworkInflater) {

    var adapter: EventSink? = null

    private val viewModel by lazy { LazyAction(this, 6).invoke() as SelectReceiveNetworkViewModel }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = EventSink(SelectReceiveNetworkCallback(this, 1))
        binding.recyclerView.adapter = adapter
        viewModel.networks.observe(viewLifecycleOwner) { SelectReceiveNetworkCallback(this, 0).invoke(it.toMutableList<Any>()) }
        // Filling only while the value is null keeps the view model's list when the view is
        // recreated, so the intent is read only once.
        if (viewModel.networks.value == null) {
            // A missing extra gives an empty list through orEmpty, so the observer receives an
            // empty list and never null.
            viewModel.networks.value = IntentCompat.getParcelableArrayListExtra(requireActivity().intent, "extra_key_receive_networks", ReceiveNetworkModel::class.java).orEmpty()
        }
    }
}
