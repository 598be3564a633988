/*
 * Inflates the custom goal layout, finds its three required views by id and keeps them with the
 * root. A missing view stops construction with an exception that names its id.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * The custom goal sheet (layout fragment_setup_custom_user_goal; SetupCustomUserGoalBindingInflater,
 * SetupCustomUserGoalFragment): the amount, the message under it and the save button.
 */
class FragmentSetupCustomUserGoalBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val etCustomGoal: AppCompatEditText,
    @JvmField val tvCustomGoalError: AppCompatTextView,
    @JvmField val btnCustomGoalSave: AppCompatButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Makes inflate callable from Java as a static method of the class.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentSetupCustomUserGoalBinding {
            // With a null parent, LayoutInflater builds no layout params from the root's layout_
            // attributes.
            val root = inflater.inflate(R.layout.fragment_setup_custom_user_goal, null, false)
            fun <T : View> find(id: Int): T = root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // The cast throws unless the layout's root is a LinearLayoutCompat. The arguments
            // follow the constructor's order.
            return FragmentSetupCustomUserGoalBinding(root as LinearLayoutCompat, find(R.id.et_custom_goal),
                find(R.id.tv_custom_goal_error), find(R.id.btn_custom_goal_save))
        }
    }
}
