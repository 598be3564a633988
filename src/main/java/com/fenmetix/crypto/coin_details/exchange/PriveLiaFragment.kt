package com.fenmetix.crypto.coin_details.exchange

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.repository.AlertRepository
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.databinding.FragmentPriveLiaBinding
import coin.exchange.PriveLiaAdapter
import coin.exchange.PriveLiaCallback
import coin.exchange.PriveLiaHeaderDecoration
import coin.exchange.ExchangePairsViewModel
import coin.exchange.ForwardingObserver

// The binding PriveLiaBindingInflater makes for fragment_exchange_pair (also named ExchangePairBinding) is
// FragmentPriveLiaBinding, which Hilt_PriveLiaFragment hands its base.
class PriveLiaFragment : Hilt_PriveLiaFragment<FragmentPriveLiaBinding>() {

    // The view model takes the app's string provider, dispatchers and the pairs repository (in place
    // of Hilt's generated factory).
    val viewModel: ExchangePairsViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ExchangePairsViewModel(StringProvider(requireContext().applicationContext), DispatcherProvider(), AlertRepository()) as T
        }
    }
    /**
     * Tapping a pair hands it back to the caller (PriveLiaCallback kind 4: the result, then the
     * host finishes); the search row is wired by kind 5.
     */
    val adapter = app.callbacks2.DispatchingAction(this, 10).invoke() as PriveLiaAdapter
    var searchView: CSSearchView? = null
    var resultLauncher: ActivityResultLauncher<Intent>? = null
    /** The search row's voice input launcher (CSSearchView.setup). */
    val activityResultLauncher: ActivityResultLauncher<Intent>?
        get() = resultLauncher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher is registered in onCreate, before the fragment starts. An OK result closes
        // this dialog, and onDismiss then finishes the host activity.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        // The search row's listeners go with the view (CSSearchView has no release of its own).
        searchView?.searchListeners?.clear()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Dismissal also ends the host activity, so no empty activity is left behind.
        activity?.finish()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().intent?.apply {
            // Above API 33 the extras come from the typed getters (IntentBundleExtras /
            // SerializableExtras helpers). Older versions use the deprecated getters, and a missing
            // or wrong-typed extra becomes null.
            viewModel.coin = if (Build.VERSION.SDK_INT > 33) {
                IntentCompat.getParcelableExtra(this, "EXTRA_KEY_COIN", Coin::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelableExtra<Parcelable>("EXTRA_KEY_COIN") as? Coin
            }
            viewModel.selectedPair = (if (Build.VERSION.SDK_INT > 33) {
                IntentCompat.getSerializableExtra(this, "EXTRA_KEY_EXCHANGE", PriveLia::class.java)
            } else {
                @Suppress("DEPRECATION")
                getSerializableExtra("EXTRA_KEY_EXCHANGE") as? PriveLia
            }) as? PriveLia
            // Without a coin symbol the host is finished, but the rest of this setup still runs
            // during this call.
            if (viewModel.coin?.symbol == null) {
                requireActivity().finish()
            }
        }
        binding!!.appbarLayout.apply {
            setRightActionClickListener {
                dismiss()
            }
        }

        binding!!.recyclerView.apply {
            adapter = this@PriveLiaFragment.adapter
            addItemDecoration(PriveLiaHeaderDecoration(this@PriveLiaFragment.adapter, requireContext()))
            layoutManager = object : GridLayoutManager(requireContext(), 1) {
                override fun supportsPredictiveItemAnimations(): Boolean = false
            }
            // More pairs are requested once the last visible position reaches a quarter of the
            // item count. With 40 items, that starts at position 10, and every later scroll event
            // calls loadExchangePairs again.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val lastPosition =
                        (binding?.recyclerView?.layoutManager as? GridLayoutManager)?.findLastVisibleItemPosition()
                            ?: return
                    val lastIndex = this@PriveLiaFragment.adapter.itemCount
                    if (lastPosition >= lastIndex / 4) {
                        viewModel.loadExchangePairs()
                    }
                }
            })
        }
        // The first full list scrolls to the pair already selected (ForwardingObserver kind 0).
        adapter.registerAdapterDataObserver(ForwardingObserver(this, 0))
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // Every insertion scrolls the list back to the top.
                binding?.recyclerView?.scrollToPosition(0)
            }
        })

        // The loader follows the view model's loading flag (kind 1), the rows its items (kind 3).
        viewModel.loading.observe(viewLifecycleOwner, Observer { PriveLiaCallback(this, 1).invoke(it) })
        viewModel.pairs.observe(viewLifecycleOwner, Observer {
            if (it != null) PriveLiaCallback(this, 3).invoke(it)
        })

        // Loading starts only after all observers are attached, so the first emissions reach the
        // adapter.
        viewModel.initiateData()
    }

}
