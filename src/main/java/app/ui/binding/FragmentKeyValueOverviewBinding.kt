/*
 * Inflates the key-value overview card and collects its title, list and loading view by id into
 * one binding.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * The key-value overview card (fragment_key_value_overview; KeyValueOverviewInflater / KeyValueOverviewFragment).
 */
class FragmentKeyValueOverviewBinding(
    private val rootView: View,
    val titleView: TextView,
    val listView: RecyclerView,
    val loadingKeyValueOverview: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FragmentKeyValueOverviewBinding {
            // With a null parent and attachToRoot false, the root's layout_ attributes are not
            // applied; the caller attaches the view later.
            val v = inflater.inflate(R.layout.fragment_key_value_overview, null, false)
            // The arguments follow the constructor order of title, list, loader. A missing id
            // gives null, which the non-null parameter rejects.
            return FragmentKeyValueOverviewBinding(
                v, v.findViewById(R.id.tv_key_value_overview_title), v.findViewById(R.id.rv_key_value_overview),
                v.findViewById(R.id.loading_key_value_overview)
            )
        }
    }
}
