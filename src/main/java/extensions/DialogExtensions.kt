package extensions

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Shows the sheet, tagged by its class (app.dispatch7.DispatchRunnable opcode 10). */
fun showDialogFragment(dialog: DialogFragment, fragmentManager: FragmentManager) = dialog.show(fragmentManager, dialog.javaClass.simpleName)
