package app.ui.binding

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * The NFT collection links sheet's layout fragment_nft_collection_links
 * (app.bindings.NftCollectionLinksBindingInflater), a list of the links.
 */
class FragmentNftCollectionLinksBinding(private val rootView: LinearLayoutCompat, val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot(): LinearLayoutCompat = rootView
}
