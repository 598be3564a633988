/*
 * A click callback for the notes sheet: type 0 only moves focus to the sheet's button, while any
 * other type posts the edit text's contents under "extra_key_notes" as a fragment result and
 * closes the sheet.
 */
package app.holders

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import com.fenmetix.crypto.base.NotesBottomSheet

class NotesSheetClickListener(
    val sheet: NotesBottomSheet,
    val type: Int
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        when (type) {
            0 -> sheet.binding.button.requestFocus()
            else -> {
                sheet.setFragmentResult(
                    "request_code_notes",
                    Bundle().apply { putString("extra_key_notes", sheet.binding.editText.text.toString()) }
                )
                sheet.dismiss()
            }
        }
    }
}
