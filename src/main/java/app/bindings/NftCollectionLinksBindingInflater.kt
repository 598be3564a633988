/*
 * Inflates the NFT collection links layout with no parent and wraps its root and its required
 * RecyclerView in a FragmentNftCollectionLinksBinding. Callers invoke the object directly as a
 * function of a LayoutInflater.
 */
package app.bindings

import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.FragmentNftCollectionLinksBinding
import com.fenmetix.crypto.R

object NftCollectionLinksBindingInflater : (LayoutInflater) -> FragmentNftCollectionLinksBinding {
    override fun invoke(layoutInflater: LayoutInflater): FragmentNftCollectionLinksBinding {
        val _layoutRoot = layoutInflater.inflate(R.layout.fragment_nft_collection_links, null, false)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(_layoutRoot, R.id.rv_nft_collection_links)
        // A missing RecyclerView fails at once with the view's resource name, instead of giving
        // back a binding that holds null.
        if (recyclerView == null) {
            val _resourceName = _layoutRoot.getResources().getResourceName(R.id.rv_nft_collection_links)
            throw NullPointerException("Missing required view with ID: ".plus(_resourceName))
        }
        return FragmentNftCollectionLinksBinding(
            _layoutRoot as LinearLayoutCompat,
            recyclerView
        )
    }
}
