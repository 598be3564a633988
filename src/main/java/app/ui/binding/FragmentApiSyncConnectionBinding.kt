/*
 * Inflates the API-sync connection page and keeps its description, key label, field containers,
 * progress bar, and connect and scan-QR buttons. inflate always inflates without attaching, then
 * adds the root itself if asked. That way the binding's root is the ScrollView whether or not it
 * was attached.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * Views of fragment_api_sync_connection (the API-sync page of the connection hub), named as
 * ConnectionClickHandler and ConnectionStateCallback reach them.
 */
class FragmentApiSyncConnectionBinding(
    private val rootView: ScrollView,
    val textDescription: TextView,
    val labelEnterApiKey: TextView,
    val groupFields: LinearLayout,
    val layoutFields: LinearLayout,
    val progressConnect: ProgressBar,
    val buttonConnect: Button,
    val buttonScanQr: Button,
) : ViewBinding {
    /**
     * Returns the ScrollView root as a View.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Lets Java call inflate(inflater, parent, attach) as a static method.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentApiSyncConnectionBinding {
            // Calling inflate with attachToRoot true would return the parent rather than the
            // page's root. Passing false here keeps root as the ScrollView the cast below needs.
            val root = inflater.inflate(R.layout.fragment_api_sync_connection, parent, false)
            // With a null parent, attachToParent has no effect: the safe call skips addView, and
            // the root stays detached.
            if (attachToParent) parent?.addView(root)
            // findViewById searches from the root, so attaching first does not change which views
            // are found.
            return FragmentApiSyncConnectionBinding(
                root as ScrollView,
                root.findViewById(R.id.textDescription),
                root.findViewById(R.id.labelEnterApiKey),
                root.findViewById(R.id.groupFields),
                root.findViewById(R.id.layoutFields),
                root.findViewById(R.id.progressConnect),
                root.findViewById(R.id.buttonConnect),
                root.findViewById(R.id.buttonScanQr),
            )
        }
    }
}
