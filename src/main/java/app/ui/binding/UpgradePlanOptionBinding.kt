/*
 * Inflates the plan option layout straight into a parent and then finds its icon, title, subtitle
 * and check inside that parent. It is not a ViewBinding and keeps no root of its own.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fenmetix.crypto.R

/** Views of upgrade_plan_option.xml, merged into the UpgradePlanOption row. */
class UpgradePlanOptionBinding private constructor(
    val ivUpgradePlanIcon: ImageView,
    val tvUpgradePlanTitle: TextView,
    val tvUpgradePlanSubtitle: TextView,
    val ivUpgradePlanCheck: ImageView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): UpgradePlanOptionBinding {
            // attachToRoot is true, so the views join parent at once; the lookups below return the
            // first match in parent's tree, which is this copy only while parent holds a single
            // one.
            inflater.inflate(R.layout.upgrade_plan_option, parent, true)
            return UpgradePlanOptionBinding(
                parent.findViewById(R.id.ivUpgradePlanIcon),
                parent.findViewById(R.id.tvUpgradePlanTitle),
                parent.findViewById(R.id.tvUpgradePlanSubtitle),
                parent.findViewById(R.id.ivUpgradePlanCheck)
            )
        }
    }
}
