package com.fenmetix.crypto.portfolio_v2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment
import com.fenmetix.crypto.databinding.FragmentEditTransactionNotesBinding
import com.walletconnect.ev4
import com.walletconnect.sze

class TransactionNotesBottomSheet :
    BaseFullScreenBottomSheetDialogFragment<FragmentEditTransactionNotesBinding>(
        TransactionNotesBindingInflater
    ) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this argument the field starts empty.
        arguments?.getString("extra_transaction_notes")?.let {
            binding.etEditTransactionNotes.setText(it)
        }
        binding.apply {
            // The right action only dismisses and does nothing with the edited text.
            actionBarActionPortfolio.setRightActionClickListener {
                dismiss()
            }
            ev4.g0(btnEditTransactionNotesActionDone, sze(this@TransactionNotesBottomSheet))
            // Focus goes to the notes field as soon as the sheet is shown.
            etEditTransactionNotes.requestFocus()
        }
    }
}

private object TransactionNotesBindingInflater :
    (LayoutInflater) -> FragmentEditTransactionNotesBinding {

    override fun invoke(layoutInflate: LayoutInflater): FragmentEditTransactionNotesBinding =
        FragmentEditTransactionNotesBinding.inflate(layoutInflate)
}
