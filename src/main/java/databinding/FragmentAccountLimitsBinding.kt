/*
 * Inflates the account limits layout and keeps its root together with three child views looked up
 * by id, so callers read them as properties instead of searching the tree.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R

/** Views of fragment_account_limits.xml. */
class FragmentAccountLimitsBinding private constructor(
    val root: View,
    val screenView: RecyclerView,
    val screenProgressView: View,
    val tertiaryView: View
) {
    companion object {
        fun inflate(inflater: LayoutInflater): FragmentAccountLimitsBinding {
            // A null parent with attachToRoot false returns the layout's own root, attached
            // nowhere, so the caller decides where it goes.
            val root = inflater.inflate(R.layout.fragment_account_limits, null, false)
            return FragmentAccountLimitsBinding(
                root,
                root.findViewById(R.id.screen_view),
                root.findViewById(R.id.screen_progress_view),
                root.findViewById(R.id.tertiary_view)
            )
        }
    }
}
