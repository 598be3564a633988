package com.fenmetix.crypto.defi.fragment

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import app.ui.list.CoinListAdapter
import app.defi4.CoinSearchViewModel
import app.ui.binding.SyviNixCoinBinding
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SyviNixCoinFragment :
    Hilt_SyviNixCoinFragment<SyviNixCoinBinding>(SyviNixCoinBinding::inflate) {

    val viewModel by viewModels<CoinSearchViewModel>()

    /**
     * The adapter is created lazily on first use, and each selection is passed to the view model.
     */
    private val adapter by lazy {
        CoinListAdapter { coinModel -> viewModel.onCoinSelected(coinModel) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Input comes from the host activity's intent, not fragment arguments. Without extras the
        // view model keeps its defaults.
        activity?.intent?.extras?.let {
            viewModel.run {
                blockchain = it.getString("BLOCKCHAIN")
                portfolioType = if (Build.VERSION.SDK_INT > 33) {
                    it.getParcelable("DEFI_ACTION_TYPE", SyviNixType::class.java)
                } else {
                    it.getParcelable<Parcelable>("DEFI_ACTION_TYPE") as? SyviNixType
                }
                selectedCoinId = it.getString("EXTRA_KET_SELECTED_COIN_ID")
                // isWalletMode is false when EXTRA_KEY_IS_FROM is absent.
                isWalletMode = it.getBoolean("EXTRA_KEY_IS_FROM", false)
            }
        }

        binding!!.run {
            recyclerView.adapter = adapter
            // Items are packed from the start of each line and wrap onto new lines when a row is
            // full.
            recyclerView.layoutManager = FlexboxLayoutManager(recyclerView.context).apply {
                justifyContent = JustifyContent.FLEX_START
                flexWrap = FlexWrap.WRAP
            }

            searchView.run {
                setup(this@SyviNixCoinFragment, null)
                setOnSearchListener { query -> viewModel.search(query) }
            }
        }

        viewModel.run {
            coins.observe(viewLifecycleOwner) { adapter.submit(it) }
            stateData.observe(viewLifecycleOwner) {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }
            // Any result, whatever its value, finishes the host activity.
            resultData.observe(viewLifecycleOwner) { requireActivity().finish() }
            empty.observe(viewLifecycleOwner) {
                // Only true hides the list; false or null shows it.
                binding!!.recyclerView.visibility = if (it == true) View.GONE else View.VISIBLE
            }
            filters.observe(viewLifecycleOwner) { adapter.submitFilters(it) }
            searchingData.observe(viewLifecycleOwner) { adapter.setSearching(it == true) }
            // The first load uses a null query; later queries come from the search view.
            search(null)
        }
    }

    override fun onDestroyView() {
        // The search view is released before the superclass call, while the view still exists.
        binding!!.searchView.release()
        super.onDestroyView()
    }
}
