/*
 * Shows a wallet list loaded by WalletListViewModel. Its walletList LiveData feeds the adapter
 * through OtherElriBexCallback kind 0, and the adapter's item source is the same callback class
 * with kind 1. The view model is built lazily by an inline factory and kept in the fragment's
 * ViewModelStore, so a load that has already produced data is not repeated when the view is
 * rebuilt. mediaPlayer is released when the fragment is destroyed.
 */
package com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.callbacks2.MultiTypeDiffCallback
import app.holders.DispatcherProvider
import app.wallet.OtherElriBexCallback
import app.wallet.OtherElriBexChooserInflater
import app.wallet.connection.WalletListViewModel
import app.wallet.connection.loadWalletListTask
import kotlinx.coroutines.launch
import ui.listadapters.InflatedListAdapter
import wallet.auth.AuthSignWalletRepository

/**
 * The "other wallet" chooser's list, every wallet the sign-in chooser loaded (WalletListViewModel); a picked one
 * goes back to the chooser.
 */
class OtherElriBexChooserFragment : Fragment() {

    /**
     * Built when the fragment is constructed, so one adapter serves every view this fragment
     * creates.
     */
    val adapter = InflatedListAdapter(MultiTypeDiffCallback(20)).also { it.itemSource = OtherElriBexCallback(this, 1) }
    var mediaPlayer: MediaPlayer? = null

    /**
     * First read in onViewCreated; the factory runs only when the store has no WalletListViewModel
     * yet.
     */
    private val viewModel: WalletListViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                WalletListViewModel(DispatcherProvider(), AuthSignWalletRepository.instance) as T
        })[WalletListViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is not kept in a field; after the adapter is attached only its root is
        // needed.
        val binding = OtherElriBexChooserInflater(inflater)
        binding.recyclerView.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val observer = OtherElriBexCallback(this, 0)
        viewModel.walletList.observe(viewLifecycleOwner) { observer(it) }
        // Loading only while walletList is null avoids a second fetch after the view is rebuilt;
        // if the value is still null on the next view creation, the load runs again.
        if (viewModel.walletList.value == null) {
            // Running in viewModelScope lets the load outlive the view; failures go to the view
            // model's exceptionHandler instead of crashing.
            viewModel.viewModelScope.launch(viewModel.exceptionHandler) { viewModel.loadWalletListTask() }
        }
    }

    override fun onDestroy() {
        // Release happens before super.onDestroy; the field is not reset, so it still points to
        // the released player afterwards.
        mediaPlayer?.release()
        super.onDestroy()
    }
}
