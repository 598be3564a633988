/*
 * Full-screen sheet for editing a transaction's notes. It pre-fills the field from the
 * "extra_transaction_notes" argument. The right action closes it without a result, and Done posts
 * the text through setFragmentResult under "request_code_transaction_notes". To get the text, a
 * caller has to register a listener for that request key on the FragmentManager that shows this
 * sheet.
 */
package com.fenmetix.crypto.portfolio_v2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment
import com.fenmetix.crypto.databinding.FragmentEditTransactionNotesBinding
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult

class TransactionNotesBottomSheet :
    BaseFullScreenBottomSheetDialogFragment<FragmentEditTransactionNotesBinding>(
        TransactionNotesBindingInflater
    ) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments, or no string under the key, the field starts empty.
        arguments?.getString("extra_transaction_notes")?.let {
            binding.etEditTransactionNotes.setText(it)
        }
        binding.apply {
            // No result is posted here, so the caller's listener never fires and the notes it
            // already holds stay unchanged.
            actionBarActionPortfolio.setRightActionClickListener {
                dismiss()
            }
            // Done hands the edited notes back as fragment result "request_code_transaction_notes"
            // (key "extra_transaction_notes", the key the sheet starts from) and closes the sheet.
            btnEditTransactionNotesActionDone.setOnClickListener {
                setFragmentResult(
                    "request_code_transaction_notes",
                    bundleOf("extra_transaction_notes" to etEditTransactionNotes.text?.toString().orEmpty())
                )
                dismiss()
            }
            // Runs after the stored text is set, so the field has focus for typing when the sheet
            // opens.
            etEditTransactionNotes.requestFocus()
        }
    }
}

private object TransactionNotesBindingInflater :
    (LayoutInflater) -> FragmentEditTransactionNotesBinding {

    override fun invoke(layoutInflate: LayoutInflater): FragmentEditTransactionNotesBinding =
        FragmentEditTransactionNotesBinding.inflate(layoutInflate)
}
