/*
 * Shows a searchable coin grid for one network and one action type. onViewCreated first copies the
 * activity intent's extras (not the fragment arguments) into the fragment-scoped view model. It
 * then fills the grid with wrapping rows and hooks up the search view. Each view model stream is
 * observed through a SyviNixFragmentCallback with its own kind number. filter(null) is called
 * last, once every observer is attached.
 */
package com.fenmetix.crypto.defi.fragment

import app.news.CallbackDispatcher
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.viewModels
import app.defi2.SyviNixFragmentCallback
import app.ui.binding.FragmentSyviNixCoinBinding
import app.ui.list.DefiCoinAdapter
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import com.fenmetix.crypto.defi.view_model.SyviNixCoinViewModel
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

// (@AndroidEntryPoint: its Hilt base is written by hand)
class SyviNixCoinFragment :
    Hilt_SyviNixCoinFragment<FragmentSyviNixCoinBinding>() {

    val viewModel by viewModels<SyviNixCoinViewModel>()

    @Suppress("UNCHECKED_CAST")
    val adapter = lazy(home.filter.timeframe.LazyAction(this, 18)) as Lazy<DefiCoinAdapter>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no activity or no extras, the view model keeps its earlier values. An action type
        // of another parcel type becomes null.
        activity?.intent?.extras?.let {
            viewModel.run {
                // The network whose coins are listed (the token list's "blockchain" header).
                portfolioId = it.getString("BLOCKCHAIN")
                portfolioType = if (Build.VERSION.SDK_INT > 33) {
                    it.getParcelable("DEFI_ACTION_TYPE", SyviNixType::class.java)
                } else {
                    it.getParcelable<Parcelable>("DEFI_ACTION_TYPE") as? SyviNixType
                }
                selectedCoinId = it.getString("EXTRA_KET_SELECTED_COIN_ID")
                // (EXTRA_KEY_IS_FROM: SyviNixCoinViewModel lists the same holdings and tokens for either side)
            }
        }

        binding!!.run {
            rvDefiCoins.adapter = adapter.value
            // Flexbox places the coin cells from the start edge and wraps them onto new lines,
            // which gives a grid whose row length follows the cell widths.
            rvDefiCoins.layoutManager = FlexboxLayoutManager(rvDefiCoins.context).apply {
                justifyContent = JustifyContent.FLEX_START
                flexWrap = FlexWrap.WRAP
            }

            searchView.run {
                setup(this@SyviNixCoinFragment, null)
                // (CallbackDispatcher kind 10: typed text filters the coins)
                addSearchListener(CallbackDispatcher(this@SyviNixCoinFragment, 10))
            }
        }

        viewModel.run {
            coins.observe(viewLifecycleOwner, SyviNixFragmentCallback(this@SyviNixCoinFragment, 0)::invoke)
            errorLiveData.observe(viewLifecycleOwner, SyviNixFragmentCallback(this@SyviNixCoinFragment, 1)::invoke)
            loadingLiveData.observe(viewLifecycleOwner, SyviNixFragmentCallback(this@SyviNixCoinFragment, 2)::invoke)
            emptyState.observe(viewLifecycleOwner, SyviNixFragmentCallback(this@SyviNixCoinFragment, 3)::invoke)
            // The picked coin goes back to the screen that opened the list, which finishes.
            coinClick.observe(viewLifecycleOwner, SyviNixFragmentCallback(this@SyviNixCoinFragment, 4)::invoke)
            loading.observe(viewLifecycleOwner, SyviNixFragmentCallback(this@SyviNixCoinFragment, 5)::invoke)
            // This starts the list with a null filter, after every observer is in place to receive
            // the result.
            filter(null)
        }
    }
}
