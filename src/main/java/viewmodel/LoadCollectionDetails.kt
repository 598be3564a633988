package viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The coroutine block that loads collection [collectionId] into [viewModel]
 * (nft.NFTCollectionDetailsFragment launches it in the view model's scope). It is the `suspend
 * CoroutineScope.() -> Unit` the launch takes, in the form R8 left it (a Function2 over the scope and the
 * continuation; [continuation] is the completion R8's constructor carries, null at the start).
 */
class LoadCollectionDetails(
    private val viewModel: NftCollectionDetailsViewModel,
    private val collectionId: String,
    @Suppress("unused") private val continuation: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    private val block: suspend () -> Unit = { viewModel.loadCollection(collectionId) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        (block as (Continuation<Unit>) -> Any?).invoke(completion)
}
