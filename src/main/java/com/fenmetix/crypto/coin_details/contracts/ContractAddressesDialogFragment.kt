/*
 * A bottom sheet that lists a coin's contract addresses. It reads the coin from the fragment
 * arguments in a way that depends on the Android version, then hands the addresses to a list
 * adapter.
 */
package com.fenmetix.crypto.coin_details.contracts

import app.callbacks2.DefiAdapter
import app.callbacks2.MultiTypeDiffCallback
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.fenmetix.crypto.base.BaseBottomSheetFragment
import com.fenmetix.crypto.models.Coin
import app.compat.IntentBundleHelper
import app.home.card.ContractAddressesInflater
import app.ui.binding.RecyclerListBinding

class ContractAddressesDialogFragment :
    BaseBottomSheetFragment<RecyclerListBinding>(ContractAddressesInflater.inflater) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val coin = arguments?.let {
            // From API 34 a helper reads the coin, and its hard cast throws on a wrong type. Older
            // versions read the "EXTRA_COIN" key, where a missing or wrong-typed value becomes
            // null.
            if (Build.VERSION.SDK_INT > 33) {
                IntentBundleHelper.getExtraCoin(it) as Coin?
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>("EXTRA_COIN") as? Coin
            }
        }

        val adapter = DefiAdapter(MultiTypeDiffCallback(1), 1)
        binding!!.recyclerList.adapter = adapter
        // A missing coin or address list submits null.
        @Suppress("UNCHECKED_CAST")
        adapter.submitList(coin?.contractAddresses as List<Any>?)
    }
}
