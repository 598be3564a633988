/*
 * Provides a no-argument action chosen by kind. Kind 0 hides the purchase progress indicator for
 * an activity and clears the stored purchase source. Any other kind returns its payload cast to
 * List.
 */
package app.purchase

import androidx.appcompat.app.AppCompatActivity
import app.holders.BaseActivity
import app.util.CommonUtils.isSimpleClassNameOf
import com.fenmetix.crypto.base.ProgressDialogFragment
import paywall.PurchaseSource

// Kinds 1 and 2 (Kotlin reflection internals R8 merged in) wait in TaskDispatcher.2.kt.
internal class TaskDispatcher(
    private val payload: Any?,
    private val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 needs an AppCompatActivity payload; anything else throws
                // ClassCastException.
                val activity = payload as AppCompatActivity
                // BaseActivity hides its own progress. Other activities are searched for a
                // ProgressDialogFragment by simple class name, and nothing happens if none is
                // found.
                if (activity !is BaseActivity) {
                    val fragment = activity.getSupportFragmentManager().getFragments()
                        .firstOrNull { it.isSimpleClassNameOf("ProgressDialogFragment") } as? ProgressDialogFragment
                    // Dismissing with state loss allowed avoids the exception that dismissing
                    // after the activity has saved its state would raise.
                    fragment?.dismissAllowingStateLoss()
                } else {
                    activity.showProgress(false)
                }
                PurchaseSource.setPurchaseSource(null)
                Unit
            }

            else -> payload as List<*>
        }
    }

}
