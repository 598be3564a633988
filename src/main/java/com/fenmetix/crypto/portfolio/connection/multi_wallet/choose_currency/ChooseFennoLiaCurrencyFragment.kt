package com.fenmetix.crypto.portfolio.connection.multi_wallet.choose_currency

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.content.IntentCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ChooseNetworkCallback
import app.adapter.FennoLiaViewModel
import app.adapter.ItemAdapter
import app.list.ClickHandler
import app.news.CallbackDispatcher
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaNetworkModel
import databinding.FragmentChooseMultiWalletNetworkBinding

/**
 * The multi-wallet page's network chooser. It lists the networks the page passed (the field's one checked); typing
 * searches the connection's networks after a pause; a tapped network goes back as the activity's result.
 */
class ChooseFennoLiaCurrencyFragment : Hilt_ChooseFennoLiaCurrencyFragment<FragmentChooseMultiWalletNetworkBinding>() {

    val viewModel: FennoLiaViewModel by viewModels()

    /** The networks' list; a tapped row is the chosen network (ChooseNetworkCallback's default kind). */
    val networkAdapter = lazy { ItemAdapter(ChooseNetworkCallback(this, 4)) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val intent = requireActivity().intent
        val checked = intent.getStringExtra("extra_key_checked_item")
        viewModel.connectionId = intent.getStringExtra("extra_key_connection_id")
        if (viewModel.networks.isEmpty()) {
            val tokens = IntentCompat.getParcelableArrayListExtra(intent, "extra_key_blockchain_tokens", FennoLiaNetworkModel::class.java).orEmpty()
            viewModel.networks.addAll(tokens.map { it.copy(isSelected = it.id == checked) })
            viewModel.networksLiveData.value = viewModel.networks
        }
        binding.rvNetworks.adapter = networkAdapter.value
        viewModel.networksLiveData.observe(viewLifecycleOwner) { ChooseNetworkCallback(this, 0).invoke(it) }
        viewModel.errorMessage.observe(viewLifecycleOwner) { ChooseNetworkCallback(this, 1).invoke(it) }
        binding.tvRequestNetwork.setOnClickListener { ChooseNetworkCallback(this, 2).invoke(null) }
        binding.rvNetworks.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                ChooseNetworkCallback(this@ChooseFennoLiaCurrencyFragment, 3).invoke(newState)
            }
        })
        binding.searchView.addSearchListener(CallbackDispatcher(this, 15))
        binding.ivClose.setOnClickListener(ClickHandler(this, 8))
    }

    /** Closing the chooser ends its screen (no network chosen). */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        activity?.takeIf { !it.isFinishing && !it.isChangingConfigurations }?.finish()
    }
}
