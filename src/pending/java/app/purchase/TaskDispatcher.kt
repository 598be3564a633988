package app.purchase

import androidx.appcompat.app.AppCompatActivity
import app.holders.BaseActivity
import app.util.CommonUtils
import appwidget.util.WidgetUtils
import com.fenmetix.crypto.base.ProgressDialogFragment
import descriptors.MemberScopeSource
import descriptors.TypeParameterInfo
import lookup.LookupSite
import naming.Identifier
import scopes.ResourceResolver

/**
 * kind selects the task. payload must have that task's type, or the cast throws
 * ClassCastException.
 */
internal class TaskDispatcher(
    private val payload: Any?,
    private val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            // Hides the progress UI. BaseActivity uses showProgress; other activities dismiss the
            // first ProgressDialogFragment, even after state is saved.
            0 -> {
                val activity = payload as AppCompatActivity
                if (activity !is BaseActivity) {
                    val fragment = activity.getSupportFragmentManager().getFragments()
                        .firstOrNull { CommonUtils.isSimpleClassNameOf(it, "ProgressDialogFragment") } as? ProgressDialogFragment
                    fragment?.dismissAllowingStateLoss()
                } else {
                    activity.showProgress(false)
                }
                // Clearing the source means a later PurchaseCompletion without a new source logs
                // no upgrade.
                WidgetUtils.setPurchaseSource(null)
                Unit
            }

            1 -> {
                val pair = payload as ValuePair
                val name = (pair.first as Identifier).asText()
                val bounds = (pair.second as TypeParameterInfo).getUpperBounds()
                // For a parameter named T the label reads "Scope for type parameter T".
                ResourceResolver.createScope("Scope for type parameter " + name, bounds)
            }

            2 -> {
                val f = payload as MemberScopeSource
                // A HashSet, so a member found under several names is kept once.
                val out = HashSet<Any?>()
                for (tp in (f.context.nameSet.invoke() as Set<*>)) {
                    out.addAll(f.functionsNamed(tp as Identifier, LookupSite.FOR_NON_TRACKED_SCOPE))
                    out.addAll(f.variablesNamed(tp, LookupSite.FOR_NON_TRACKED_SCOPE))
                }
                out
            }

            else -> payload as List<*>
        }
    }

}
