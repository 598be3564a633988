package app.ui.binding

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Written from its caller (app.bindings.NftCollectionLinksBindingInflater, nft_discover_ai s35): the NFT collection
 * links sheet's layout fragment_nft_collection_links, a list of the links.
 */
class FragmentNftCollectionLinksBinding(private val rootView: LinearLayoutCompat, val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot(): LinearLayoutCompat = rootView
}
