package usergoal.lorrevik

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import com.fenmetix.crypto.databinding.FragmentGoalInfoActionsBinding
import android.view.View
import androidx.viewbinding.ViewBindings

object GoalInfoActionsBindingInflater : Function1<LayoutInflater, FragmentGoalInfoActionsBinding> {

    override fun invoke(inflater: LayoutInflater): FragmentGoalInfoActionsBinding {
        // Inflated detached from any parent, so the caller decides where it goes.
        val inflate = inflater.inflate(2131558660, null, false)
        // id of the first required view that could not be found
        var missingId = 2131364981
        val show24HSort = ViewBindings.findChildViewById<View>(inflate, 2131364981) as SwitchCompat?
        if (show24HSort != null) {
            missingId = 2131365860
            val tvLabel = ViewBindings.findChildViewById<View>(inflate, 2131365860) as AppCompatTextView?
            if (tvLabel != null) {
                // The root must be a LinearLayoutCompat or the cast throws.
                val root = inflate as LinearLayoutCompat
                return FragmentGoalInfoActionsBinding(
                    root,
                    show24HSort,
                    tvLabel
                )
            }
        }
        // Only reached when one of the lookups found nothing.
        val missingResourceName = inflate.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ${missingResourceName}")
    }
}
