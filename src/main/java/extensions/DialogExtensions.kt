package extensions

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Missing from the first commit; written from its caller (app.dispatch7.DispatchRunnable opcode 10): shows the sheet, tagged by its class. */
fun showDialogFragment(dialog: DialogFragment, fragmentManager: FragmentManager) = dialog.show(fragmentManager, dialog.javaClass.simpleName)
