package com.fenmetix.crypto.coin_details.exchange

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.e0_2
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.search_bar.CSSearchView
import dagger.hilt.android.AndroidEntryPoint
import databinding.ExchangePairBinding
import coin.exchange.PriveLiaAdapter
import coin.exchange.PriveLiaHeaderDecoration
import coin.exchange.ExchangePairsViewModel
import extensions.addScrollListener
import app.portfolio.ui.IntentBundleExtras
import serial.SerializableExtras

@AndroidEntryPoint
class PriveLiaFragment : Hilt_PriveLiaFragment<ExchangePairBinding>(ExchangePairBinding::inflate) {

    private val viewModel: ExchangePairsViewModel by viewModels()
    /**
     * Tapping a pair opens the child screen with that pair and the coin. If no coin was read, an
     * empty Coin is passed instead.
     */
    private val adapter = lazy {
        PriveLiaAdapter { priveLia ->
            resultLauncher?.launch(
                PriveLiaChildFragment.newIntent(
                    requireContext(),
                    priveLia,
                    viewModel.coin ?: Coin()
                )
            )
        }
    }
    private var searchView: CSSearchView? = null
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher is registered in onCreate, before the fragment starts. An OK result closes
        // this dialog, and onDismiss then finishes the host activity.
        resultLauncher = registerForActivityResult(e0_2(4)) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        searchView?.release()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Dismissal also ends the host activity, so no empty activity is left behind.
        requireActivity().finish()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().intent?.apply {
            // Above API 33 the extras come from helpers. Older versions use the deprecated
            // getters, and a missing or wrong-typed extra becomes null.
            viewModel.coin = if (Build.VERSION.SDK_INT > 33) {
                IntentBundleExtras.getCoinFromIntent(this) as Coin?
            } else {
                @Suppress("DEPRECATION")
                getParcelableExtra<Parcelable>("EXTRA_KEY_COIN") as? Coin
            }
            viewModel.selectedPair = (if (Build.VERSION.SDK_INT > 33) {
                SerializableExtras.getPriveLiaFromIntent(this)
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
        binding!!.header.apply {
            setRightActionClickListener {
                dismiss()
            }
        }

        binding!!.recycler.apply {
            adapter = this@PriveLiaFragment.adapter.value
            addItemDecoration(PriveLiaHeaderDecoration(this@PriveLiaFragment.adapter.value, requireContext()))
            layoutManager = object : GridLayoutManager(requireContext(), 1) {
                override fun U0(): Boolean = false
            }
            // More pairs are requested once the last visible position reaches a quarter of the
            // item count. With 40 items, that starts at position 10, and every later scroll event
            // calls loadExchangePairs again.
            addScrollListener {
                val lastPosition =
                    (binding?.recycler?.layoutManager as? GridLayoutManager)?.findLastVisibleItemPosition()
                        ?: return@addScrollListener
                val lastIndex = this@PriveLiaFragment.adapter.value.itemCount
                if (lastPosition >= lastIndex / 4) {
                    viewModel.loadExchangePairs()
                }
            }
        }
        adapter.value.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // Every insertion scrolls the list back to the top.
                binding?.recycler?.scrollToPosition(0)
            }
        })

        viewModel.stateData.observe(
            viewLifecycleOwner,
            Observer {
                adapter.value.setState(it)
            }
        )

        viewModel.pairsResult.observe(viewLifecycleOwner, Observer {
            adapter.value.dataLoaded(it)
        })
        viewModel.pairs.observe(viewLifecycleOwner, Observer {
            adapter.value.pairs = it
            // The whole list is replaced, so every row is rebound.
            adapter.value.notifyDataSetChanged()
        })

        // Loading starts only after all observers are attached, so the first emissions reach the
        // adapter.
        viewModel.initiateData()
    }

}
