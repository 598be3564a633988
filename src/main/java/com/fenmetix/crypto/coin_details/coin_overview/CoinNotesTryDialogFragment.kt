package com.fenmetix.crypto.coin_details.coin_overview

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentResultListener
import app.callbacks2.CallbackDispatcher
import app.callbacks2.CoinNotesTryBindingInflater
import app.ui.binding.DialogCoinNotesTryBinding
import com.fenmetix.crypto.base.BaseBottomSheetFragment

/**
 * The sheet inviting to try the coin notes. Its try button hands the result to [onTryListener] and closes. Nothing
 * built opens it yet.
 */
class CoinNotesTryDialogFragment : BaseBottomSheetFragment<DialogCoinNotesTryBinding>(CoinNotesTryBindingInflater) {

    var onDismiss: (() -> Unit)? = null
    var onTryListener: FragmentResultListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.actionClose.setOnClickListener { CallbackDispatcher(this, 0)(it) }
        binding.actionTry.setOnClickListener {
            onTryListener?.onFragmentResult("CoinNotesTryDialogFragment", Bundle())
            dismiss()
        }
    }
}
