package com.fenmetix.crypto.base

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo
import app.holders.EditNotesInflater
import app.holders.NotesSheetClickListener
import app.ui.binding.NotesBottomSheetBinding

/**
 * Lets the user write a note. It starts with "extra_key_notes" from its arguments, limited to
 * "extra_key_max_characters" when given; Done hands the text back as fragment result
 * "request_code_notes" (key "extra_key_notes") and closes the sheet, the close icon closes it
 * without a result.
 */
class NotesBottomSheet : BaseBottomSheetFragment<NotesBottomSheetBinding>(EditNotesInflater) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val maxCharacters = arguments?.get("extra_key_max_characters") as? Int
        with(binding) {
            if (maxCharacters != null) editText.filters = arrayOf(InputFilter.LengthFilter(maxCharacters))
            editText.setText(arguments?.getString("extra_key_notes").orEmpty())
            editText.setSelection(editText.length())
            editText.setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) NotesSheetClickListener(this@NotesBottomSheet, 0).invoke(v)
                false
            }
            button.setOnClickListener { NotesSheetClickListener(this@NotesBottomSheet, 1).invoke(it) }
            close.setOnClickListener { dismiss() }
            editText.requestFocus()
        }
    }
}
