/*
 * Inflates the connect-and-merge layout with no parent and wraps its root and its recycler view in
 * a FragmentConnectAndMergeBinding, throwing a NullPointerException that names the resource when
 * the recycler view is not in the layout.
 */
package fennolia

import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentConnectAndMergeBinding
import androidx.viewbinding.ViewBindings

object ConnectAndMergeInflater : (LayoutInflater) -> FragmentConnectAndMergeBinding {

    override operator fun invoke(inflater: LayoutInflater): FragmentConnectAndMergeBinding {
        val root = inflater.inflate(R.layout.fragment_connect_and_merge, null, false)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, R.id.recyclerView)
        if (recyclerView == null) {
            val missingId = root.resources.getResourceName(R.id.recyclerView)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // The cast requires the layout's root to be a LinearLayoutCompat; any other root type
        // fails here with a ClassCastException.
        return FragmentConnectAndMergeBinding(root as LinearLayoutCompat, recyclerView)
    }
}
