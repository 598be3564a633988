package nft.collection

import app.nft.model2.NFTCollectionResponseDTO as NftCollectionResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun updateCollectionsList(viewModel: NftCollectionsViewModel) {
    // This resumes immediately with the page the hub keeps (R8's hub.c). Any other type throws ClassCastException.
    val response = suspendCoroutine<NftCollectionResponse> { cont ->
        cont.resume(viewModel.hub.response as NftCollectionResponse)
    }
    val items = viewModel.items
    // Always flags the data as a first page, and page is left unchanged.
    viewModel.repository.appendResponseItems(response, items, viewModel.page, true, viewModel.isFiltered)
    viewModel.items = items
    val itemList = items.toList()
    viewModel.collectionsLiveData.value = itemList
}
