package nftcollection

import com.fenmetix.crypto.nft.NFTCollectionDetailsFragment
import kotlin.jvm.internal.Ref

/**
 * Written from its caller (the first commit's nft.NFTCollectionDetailsFragment): the collapsing bar's
 * state. Collapsed, the toolbar shows the collection's name; open, the header shows it. [lastState] keeps
 * the state last seen (the fragment's ObjectRef).
 */
class NftCollectionAppBarListener(
    private val lastState: Ref.ObjectRef<Boolean?>,
    private val fragment: NFTCollectionDetailsFragment
) : (Boolean) -> Unit {
    override fun invoke(collapsed: Boolean) {
        lastState.element = collapsed
        val binding = fragment.binding ?: return
        binding.toolbarNftCollection.title = if (collapsed) fragment.viewModel.collection?.name else null
    }
}
