package discover.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.AppActionBar

/**
 * The binding of the discover items-by-type page (layout fragment_discover_items_by_type; R8 merged
 * its generated binding into a ScreenLayoutBinding), with the names DiscoverItemsByTypeFragment and
 * app.discover2.DiscoverItemsCallback read (tertiaryView is the action bar, loaderDiscoverSections
 * the progress).
 */
class FragmentDiscoverItemsByTypeBinding(
    private val rootView: View,
    @JvmField val actionBar: AppActionBar,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val progressLayout: ProgressBar,
) : ViewBinding {
    @JvmField val tertiaryView: AppActionBar = actionBar
    @JvmField val loaderDiscoverSections: ProgressBar = progressLayout

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDiscoverItemsByTypeBinding {
            val root = inflater.inflate(R.layout.fragment_discover_items_by_type, parent, false)
            if (attachToParent) parent?.addView(root)
            return FragmentDiscoverItemsByTypeBinding(
                root,
                root.findViewById(R.id.discover_items_action_bar),
                root.findViewById(R.id.discover_items_list),
                root.findViewById(R.id.discover_items_progress),
            )
        }
    }
}
