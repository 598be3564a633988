/*
 * For either kind, casts the argument to String and, without using it further, asks the NFT
 * collections view model to update floor prices.
 */
package zenrevo

import nft.collection.NftCollectionsViewModel

class RunBlockLambda(
    private val kind: Int,
    private val receiver: NftCollectionsViewModel
) : Function1<Any?, Unit> {

    override operator fun invoke(p0: Any?) {
        when (kind) {
            0 -> {
                val it = p0 as String
                receiver.updateFloorPrices()
            }

            else -> {
                val it = p0 as String
                receiver.updateFloorPrices()
            }
        }
    }
}
