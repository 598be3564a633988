/*
 * Lists the wallet connections and reloads them when a launched connection activity returns. The
 * adapter, the view model and the result launcher are all made with the fragment. onViewCreated
 * wires the list, then observes loading, connections and errors before calling launchLoading.
 * Dismissing it finishes the hosting activity.
 */
package com.fenmetix.crypto.defi.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import app.adapters.ApprovedWalletsAdapter
import app.analytics.Orientation
import app.analytics.StatsItemDecoration
import extensions.getFragmentDpToPixels
import app.defi4.SwapViewModel2
import app.defi2.DefiConnectionFragmentCallback
import app.ui.binding.FragmentSyviNixConnectionBinding

// (@AndroidEntryPoint: its Hilt base is written by hand)
open class SyviNixConnectionFragment :
    Hilt_SyviNixConnectionFragment<FragmentSyviNixConnectionBinding>() {

    /**
     * This is scoped to the fragment, so the connections survive a recreated view.
     */
    val viewModel by viewModels<SwapViewModel2>()

    /**
     * A tapped connection opens the connection hub on it (DefiConnectionFragmentCallback kind 3).
     */
    @Suppress("UNCHECKED_CAST")
    val adapter by lazy(home.filter.timeframe.LazyAction(this, 19)) as Lazy<ApprovedWalletsAdapter>

    /**
     * It is registered as a property initializer, while the fragment is being constructed, which
     * the Activity Result API requires. Any result, whether OK or cancelled, triggers a full
     * reload.
     */
    val connectionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { viewModel.launchLoading() }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        requireActivity().finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.run {
            actionBar.setLeftActionClickListener { onBackPress() }
            // The by-lazy adapter is built at this first read.
            rvDefiConnectionPortfolios.adapter = adapter
            rvDefiConnectionPortfolios.addItemDecoration(
                StatsItemDecoration(
                    Orientation.VERTICAL,
                    getFragmentDpToPixels(8)
                )
            )
        }

        viewModel.run {
            loading.observe(viewLifecycleOwner) {
                // INVISIBLE keeps the list's space in the layout, so the screen doesn't jump when
                // loading ends.
                binding!!.rvDefiConnectionPortfolios.visibility = if (it == true) View.INVISIBLE else View.VISIBLE
            }
            connections.observe(viewLifecycleOwner) { adapter.submit(it) }
            errors.observe(viewLifecycleOwner) {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }
            // This is the first load, run after all three observers are attached.
            launchLoading()
        }
    }
}
