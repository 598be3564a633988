/*
 * View model for an NFT collection screen that holds the repositories and LiveData the job classes
 * read and write. loadAssets pages through assets: a refresh resets offset to 0 and raises
 * loading. It then runs LoadCollectionsPageJob in viewModelScope, which fetches at the current
 * offset and merges results into assets. SyncController.load and the onRefresh dispatcher both
 * lead into loadAssets.
 */
package nft.collection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.nft.model.NFTAssetInfoModel
import com.fenmetix.crypto.nft.model.NFTCollectionInfoModel
import app.holders.BaseViewModel
import app.dispatch.EventDispatcher
import handlers.AssetsHandler
import kotlinx.coroutines.launch
import repository.AssetInfoRepository
import repository.InfoRepository
import refresh.SyncController

class ChartController constructor(
    val assetInfoRepository: AssetInfoRepository,
    val infoRepository: InfoRepository,
    val assetsHandler: AssetsHandler
) : BaseViewModel(), SyncController {

    val onRefresh = EventDispatcher(this, 20)

    val collectionInfoLiveData = MutableLiveData<NFTCollectionInfoModel>()
    var collectionInfo: NFTCollectionInfoModel? = null

    val assetInfoLiveData = MutableLiveData<NFTAssetInfoModel>()

    val assetsLiveData = MutableLiveData<List<Any>>()
    /**
     * Accumulates every loaded page, while assetsLiveData receives copies of it.
     */
    var assets: MutableList<Any> = ArrayList()

    val loadedAllEvent = MutableLiveData<Unit>()

    var collectionId = ""
    /**
     * Start of the next page to fetch. LoadCollectionsPageJob advances it by 30 after each
     * successful response.
     */
    var offset = 0

    fun loadAssets(refresh: Boolean) {
        if (refresh) {
            offset = 0
            loading.value = true
        }

        // Without refresh the offset is kept, so the job fetches the page after the last one
        // loaded.
        viewModelScope.launch {
            LoadCollectionsPageJob(this@ChartController)()
        }
    }

    /** The next page (EventDispatcher kind 20, onRefresh). */
    override fun load(refresh: Boolean) = loadAssets(refresh)
}
