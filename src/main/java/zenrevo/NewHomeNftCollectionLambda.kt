/*
 * Callback for the new home NFT collection screen. Kind 0 shows the string as a fragment message.
 * Any other kind replaces the adapter's items with the given list and redraws everything.
 */
package zenrevo

import app.analytics.ListItem as NftCollectionItem
import app.analytics.showFragmentMessage
import com.fenmetix.crypto.nft.collection_list.NewHomeNFTCollectionFragment

class NewHomeNftCollectionLambda(
    private val kind: Int,
    private val fragment: NewHomeNFTCollectionFragment
) : Function1<Any?, Unit> {

    override operator fun invoke(p0: Any?) {
        when (kind) {
            0 -> {
                val it = p0 as String
                fragment.showFragmentMessage(it)
            }

            else -> {
                val it = p0 as List<NftCollectionItem>
                fragment.adapter.run {
                    items.clear()
                    items.addAll(it)
                    notifyDataSetChanged()
                }
            }
        }
    }
}
