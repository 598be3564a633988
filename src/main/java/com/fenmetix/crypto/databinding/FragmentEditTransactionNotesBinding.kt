/*
 * Inflates the transaction notes editor once and keeps its action bar, notes field and Done button
 * as fields. The root stays private and is reached only through getRoot.
 */
package com.fenmetix.crypto.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.AppActionBar

/** Views of fragment_edit_transaction_notes: the action bar, the notes field and the Done button. */
class FragmentEditTransactionNotesBinding(
    private val rootView: ConstraintLayout,
    @JvmField val actionBarActionPortfolio: AppActionBar,
    @JvmField val etEditTransactionNotes: AppCompatEditText,
    @JvmField val btnEditTransactionNotesActionDone: AppCompatButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentEditTransactionNotesBinding {
            // The layout is inflated without a parent, so the caller attaches the root. The cast
            // needs a ConstraintLayout root, and the three children are passed in constructor
            // order.
            val root = inflater.inflate(R.layout.fragment_edit_transaction_notes, null, false) as ConstraintLayout
            return FragmentEditTransactionNotesBinding(
                root,
                root.findViewById(R.id.action_bar_action_portfolio),
                root.findViewById(R.id.et_edit_transaction_notes),
                root.findViewById(R.id.btn_edit_transaction_notes_action_done),
            )
        }
    }
}
