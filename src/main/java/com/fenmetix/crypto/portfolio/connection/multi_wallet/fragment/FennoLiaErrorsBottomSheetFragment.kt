/*
 * Lists the refused wallets in a ConnectionAdapter, where tapping a row shows that error's
 * message. Each button runs its callback first and then dismisses the sheet, and the errors and
 * callbacks arrive only through the constructor.
 */
package com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.showFragmentMessage
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.ConnectionErrorModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import teltara.ConnectionAdapter

/**
 * The wallets a connection refused; a tap on one shows its error; the two buttons run [onContinue] and [onOpen] and
 * close the sheet.
 */
class FennoLiaErrorsBottomSheetFragment(
    val errors: List<ConnectionErrorModel>,
    val onContinue: () -> Any,
    val onOpen: () -> Any,
) : BottomSheetDialogFragment() {

    /**
     * Used when the framework recreates the fragment: the sheet then shows no errors, and both
     * buttons only close it.
     */
    constructor() : this(emptyList(), {}, {})

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_fenno_lia_errors, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = ConnectionAdapter { showFragmentMessage(it.message) }
        view.findViewById<RecyclerView>(R.id.rvConnectionErrors).adapter = adapter
        adapter.submitList(errors)
        // The callback runs before dismiss, so it runs while the sheet is still shown.
        view.findViewById<View>(R.id.btnConnectionErrorsContinue).setOnClickListener {
            onContinue()
            dismiss()
        }
        view.findViewById<View>(R.id.btnConnectionErrorsOpen).setOnClickListener {
            onOpen()
            dismiss()
        }
    }
}
