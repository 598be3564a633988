/*
 * Inflates the NFT collections tab layout and returns a FragmentNftCollectionsTabBinding that
 * holds its ConstraintLayout root, an EmptyStateView and a RecyclerView. Callers use the shared
 * INSTANCE as a plain LayoutInflater-to-binding function. If either child view is missing, invoke
 * throws a NullPointerException naming that view's resource.
 */
package app.ui.callbacks

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FragmentNftCollectionsTabBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.empty_view.EmptyStateView
import androidx.viewbinding.ViewBindings

class NftCollectionsTabBindingInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    Function1<LayoutInflater, FragmentNftCollectionsTabBinding> {

    companion object {
        @JvmField
        val INSTANCE = NftCollectionsTabBindingInflater(1, FragmentNftCollectionsTabBinding::class.java, "inflate", "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentNftCollectionsTabBinding;", 0)
    }

    override fun invoke(p0: LayoutInflater): FragmentNftCollectionsTabBinding {
        // The layout is inflated without a parent and without attaching it, so the caller decides
        // where the root goes.
        val root = p0.inflate(R.layout.fragment_nft_collections_tab, null, false)

        // missingId tracks the id being looked up, so the exception names the first view that was
        // not found.
        var missingId = R.id.nft_collections_empty_state
        val emptyStateView = ViewBindings.findChildViewById<View>(root, R.id.nft_collections_empty_state) as EmptyStateView?
        if (emptyStateView != null) {
            missingId = R.id.rv_collections
            val rvCollections = ViewBindings.findChildViewById<View>(root, R.id.rv_collections) as RecyclerView?
            if (rvCollections != null) {
                // The root must be a ConstraintLayout, or this cast throws ClassCastException.
                return FragmentNftCollectionsTabBinding(root as ConstraintLayout, emptyStateView, rvCollections)
            }
        }

        // This is reached when either child lookup returned null.
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(missingId)}")
    }
}
