/*
 * Wraps the inflated NFT collection search layout together with its back icon, search field and
 * result list, each looked up once by id, so the screen can use these views without repeated
 * lookups.
 */
package search

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * Binding of fragment_nft_collections_alert_search (the NFT collection search's Hilt base passes INFLATER;
 * ClickListener kind 6 reads searchInput, there as databinding.NftCollectionsSearchBinding).
 */
class NftCollectionsAlertSearchBinding(
    private val rootView: View,
    @JvmField val ivNftCollectionsSearchBack: View,
    @JvmField val searchInput: EditText,
    @JvmField val rvNftCollectionsSearch: RecyclerView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates with no parent and without attaching, so the returned root is not yet in any
         * view hierarchy and whoever calls this must add it themselves.
         */
        @JvmField
        val INFLATER: (LayoutInflater) -> NftCollectionsAlertSearchBinding = { inflater ->
            val root = inflater.inflate(R.layout.fragment_nft_collections_alert_search, null, false)
            NftCollectionsAlertSearchBinding(root, root.findViewById(R.id.iv_nft_collections_search_back), root.findViewById(R.id.search_input), root.findViewById(R.id.rv_nft_collections_search))
        }
    }
}
