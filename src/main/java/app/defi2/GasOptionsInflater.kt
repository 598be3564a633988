/*
 * Inflates the gas_options layout and wraps its views in a GasOptionsBinding. Each call builds a
 * new, detached view tree and looks up every view by ID through a local helper that records the
 * first missing one. It then either throws with that ID's resource name or builds the binding. The
 * order of the lookups decides which missing ID gets reported.
 */
package app.defi2

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.ui.binding.GasOptionsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.GasSettingGroup
import com.fenmetix.crypto.widgets.GasSettingItem
import com.fenmetix.crypto.widgets.ShadowContainer

object GasOptionsInflater : (LayoutInflater) -> GasOptionsBinding {
    override fun invoke(inflater: LayoutInflater): GasOptionsBinding {
        // No parent is given and nothing is attached, so the caller must add the returned root to
        // its own hierarchy.
        val root = inflater.inflate(R.layout.gas_options, null, false)

        // Stays null while every lookup succeeds; once it is set, later misses leave it unchanged.
        var requiredBinding: String? = null

        // Remembers the resource name of the first required view that is missing.
        fun <T : View> bind(id: Int): T? {
            val view = root.findViewById<T>(id)
            if (view == null && requiredBinding == null) {
                requiredBinding = root.resources.getResourceName(id)
            }
            return view
        }

        // Every lookup runs before any check, so if several views are absent the error names the
        // earliest one in this order, for example textView6 ahead of stdGasPick.
        val gasOptionsBaseSlippage = bind<TextView>(R.id.gasOptionsBaseSlippage)
        val gasOptionsCustomInfo = bind<ShadowContainer>(R.id.gasOptionsCustomInfo)
        val gasOptionsEstimatedCost = bind<ShadowContainer>(R.id.gasOptionsEstimatedCost)
        val gasOptionsExpandInfo = bind<ShadowContainer>(R.id.gasOptionsExpandInfo)
        val gasOptionsMevProtection = bind<GasSettingItem>(R.id.gasOptionsMevProtection)
        val gasOptionsMevProtectionSwitcher = bind<GasSettingGroup>(R.id.gasOptionsMevProtectionSwitcher)
        val gasOptionsMevProtectionTitle = bind<GasSettingItem>(R.id.gasOptionsMevProtectionTitle)
        val gasOptionsPriority = bind<GasSettingItem>(R.id.gasOptionsPriority)
        val gasOptionsPrioritySettings = bind<Group>(R.id.gasOptionsPrioritySettings)
        val gasOptionsVal = bind<EditText>(R.id.gasOptionsVal)
        val textView6 = bind<TextView>(R.id.textView6)
        // Required to exist, but not part of the binding.
        bind<TextView>(R.id.textView7)
        val textView9 = bind<TextView>(R.id.textView9)
        // Like textView7, both textView10 and view6 below are only checked for presence.
        bind<TextView>(R.id.textView10)

        val customGasPick = bind<FrameLayout>(R.id.customGasPick)
        val slowGasPick = bind<FrameLayout>(R.id.slowGasPick)
        val stdGasPick = bind<FrameLayout>(R.id.stdGasPick)

        bind<View>(R.id.view6)

        requiredBinding?.let {
            throw NullPointerException("Missing required view with ID: $it")
        }
        // Reaching here means no lookup returned null, so none of the !! assertions can fail; the
        // root must still be a ConstraintLayout, or the cast throws.
        return GasOptionsBinding(
            root as ConstraintLayout,
            gasOptionsBaseSlippage!!,
            gasOptionsCustomInfo!!,
            gasOptionsEstimatedCost!!,
            gasOptionsExpandInfo!!,
            gasOptionsMevProtection!!,
            gasOptionsMevProtectionSwitcher!!,
            gasOptionsMevProtectionTitle!!,
            gasOptionsPriority!!,
            gasOptionsPrioritySettings!!,
            gasOptionsVal!!,
            textView6!!,
            textView9!!,
            customGasPick!!,
            slowGasPick!!,
            stdGasPick!!
        )
    }
}
