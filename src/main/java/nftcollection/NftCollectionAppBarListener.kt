package nftcollection

import com.fenmetix.crypto.nft.NFTCollectionDetailsFragment
import kotlin.jvm.internal.Ref

/**
 * The collapsing bar's state of nft.NFTCollectionDetailsFragment. Collapsed, the toolbar shows the
 * collection's name; open, the header shows it. [lastState] keeps the state last seen (the fragment's
 * ObjectRef).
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
