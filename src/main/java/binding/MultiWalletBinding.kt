/*
 * Inflates the multi-wallet page as a separate view tree and keeps its field list and three
 * buttons. Unlike the merged bindings, the caller must attach the root itself.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/** View binding of fragment_multi_wallet (the multi-wallet page: its fields, add-another, merge and submit buttons). */
class MultiWalletBinding(
    private val rootView: View,
    val rvFields: RecyclerView,
    val btnAddAnother: TextView,
    val btnMerge: TextView,
    val btnSubmit: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): MultiWalletBinding {
            // attachToRoot is false, so parent (which may be null) only supplies layout
            // parameters, and the lookups run on the new root.
            val root = inflater.inflate(R.layout.fragment_multi_wallet, parent, false)
            return MultiWalletBinding(root, root.findViewById(R.id.rvFields), root.findViewById(R.id.btnAddAnother),
                root.findViewById(R.id.btnMerge), root.findViewById(R.id.btnSubmit))
        }
    }
}
