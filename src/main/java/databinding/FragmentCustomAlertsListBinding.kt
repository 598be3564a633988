/*
 * Inflates the custom alerts list layout and exposes its search field, progress bar, list,
 * empty-state text, action containers and create button as properties of a ViewBinding. The root
 * stays private and is read through getRoot; the private constructor leaves the static inflate as
 * the one way to obtain an instance.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.search_bar.CSSearchView

/**
 * Views of fragment_custom_alerts_list.xml, the Alerts tab's custom alerts page
 * (home.alerts.custom_alerts.fragment.CustomAlertsFragment; app.alerts.CustomAlertsCallbacks names them).
 * The R8-merged StoryViewBinding, whose fields do not hold a progress bar, binds it elsewhere.
 */
class FragmentCustomAlertsListBinding private constructor(
    private val rootView: View,
    val svCustomAlerts: CSSearchView,
    val progressCustomAlerts: ProgressBar,
    val rvCustomAlerts: RecyclerView,
    val esCustomAlerts: TextView,
    val containerCustomAlertsActions: LinearLayoutCompat,
    val actionsFragmentContainer: FrameLayout,
    val containerCustomAlertsCreateAlert: FrameLayout,
    val createButton: AppCompatButton
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * JvmStatic lets Java callers write FragmentCustomAlertsListBinding.inflate(inflater)
         * instead of going through Companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentCustomAlertsListBinding {
            // The tree is built without a parent and left unattached, so the caller must add
            // getRoot to its own container.
            val root = inflater.inflate(R.layout.fragment_custom_alerts_list, null, false)
            // The last two ids (container_custom_alerts_list_create_alert,
            // btn_custom_alerts_list_create) differ from their property names, so renaming either
            // id in the layout means editing it here too.
            return FragmentCustomAlertsListBinding(
                root,
                root.findViewById(R.id.sv_custom_alerts),
                root.findViewById(R.id.progress_custom_alerts),
                root.findViewById(R.id.rv_custom_alerts),
                root.findViewById(R.id.es_custom_alerts),
                root.findViewById(R.id.container_custom_alerts_actions),
                root.findViewById(R.id.actions_fragment_container),
                root.findViewById(R.id.container_custom_alerts_list_create_alert),
                root.findViewById(R.id.btn_custom_alerts_list_create)
            )
        }
    }
}
