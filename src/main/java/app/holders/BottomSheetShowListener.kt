/*
 * Runs when a dialog is shown and picks its job by kind: kind 0 makes a material bottom sheet
 * transparent, full height and expanded, and other kinds hand the owner and dialog to
 * SurveyManager.b.
 */
package app.holders

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dornetia.sdk.paywall.view.survey.SurveyManager

class BottomSheetShowListener(
    private val owner: Any,
    private val kind: Int
) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface) {
        when (kind) {
            0 -> {
                // Returns quietly if the dialog is not a BottomSheetDialog or its sheet view is
                // not found, leaving the dialog unstyled.
                val bottomSheetDialog = di as? BottomSheetDialog ?: return
                val bottomSheet = bottomSheetDialog.findViewById<View?>(
                    com.google.android.material.R.id.design_bottom_sheet
                ) ?: return
                bottomSheet.setBackgroundResource(android.R.color.transparent)
                val behavior = BottomSheetBehavior.from(bottomSheet)
                val layoutParams = bottomSheet.layoutParams
                // A height of -1 is MATCH_PARENT, and the params are reassigned so the view
                // applies the change.
                layoutParams.height = -1
                bottomSheet.layoutParams = layoutParams
                // With skipCollapsed set, hiding from expanded skips the collapsed state.
                behavior.skipCollapsed = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            else -> {
                // Any kind other than 0 assumes the owner is an AppCompatDialogFragment (R8 n_2) and throws ClassCastException
                // otherwise.
                SurveyManager.b(owner as AppCompatDialogFragment, di)
            }
        }
    }
}
