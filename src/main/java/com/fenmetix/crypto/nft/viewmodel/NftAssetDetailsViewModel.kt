package com.fenmetix.crypto.nft.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import app.mappers.CreateOrEditAlertModelMapper
import app.nft.NftStatsRepository
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.nft.model.NFTAssetInfoModel
import com.fenmetix.crypto.nft.model.NFTAssetTransactionModel
import com.fenmetix.crypto.nft.model.NFTCollectionInfoModel
import com.fenmetix.crypto.util.AppDispatchers
import com.google.gson.Gson
import kotlinx.coroutines.launch
import org.json.JSONObject
import refresh.SyncController

class NftAssetDetailsViewModel(
    private val repository: NftStatsRepository,
    private val dispatcher: AppDispatchers,
    private val detailsMapper: NftAssetDetailsMapper,
    val alertMapper: CreateOrEditAlertModelMapper
) : BaseViewModel(), SyncController {

    /** What the view-model factory (app.push.FragmentViewModelFactories) calls. */
    constructor(application: Application) : this(
        NftStatsRepository(Gson()), AppDispatchers(), NftAssetDetailsMapper(application.resources), CreateOrEditAlertModelMapper()
    )

    var collectionInfo: NFTCollectionInfoModel? = null
    var pageIndex = 0

    var assetId = ""
    var assets: MutableList<NFTAssetTransactionModel> = ArrayList()
    val assetInfo = MutableLiveData<NFTAssetInfoModel>()
    val assetsLiveData = MutableLiveData<List<NFTAssetTransactionModel>>()
    val loadingSignal = MutableLiveData<Unit>()
    val alertLiveData = MutableLiveData<CreateOrEditAlertModel>()
    val events = MutableLiveData<String?>()

    /** The NFT the screen was opened on from the account's holdings (NftAssetClickHandler closes with RESULT_OK then). */
    var ownedNft: NFTAssetInfoModel? = null

    /**
     * Retrying always restarts from the first page.
     */
    private val retryAction: () -> Unit = {
        reload(isRefresh = true)
    }

    /**
     * Without a refresh, pageIndex is kept, so the launched work continues from the current page.
     * A refresh resets it to 0 first.
     */
    fun reload(
        isRefresh: Boolean,
    ) {
        if (isRefresh) {
            pageIndex = 0
            loading.value = true
        }
        // R8's x09 block: the page's load below.
        viewModelScope.launch { loadPage() }
    }

    /**
     * The block [reload] launches (R8's x09): the asset's details on a first page, then a page of its transactions
     * (the previous owners), each page added after the ones shown. A failure's text goes to [events].
     */
    internal suspend fun loadPage() {
        try {
            if (pageIndex == 0) {
                assetInfo.value = detailsMapper.map(repository.fetchAssetInfo(assetId) as String, collectionInfo)
                assets.clear()
            }
            val page = detailsMapper.mapTransactions(repository.fetchAssetTransactions(assetId, pageIndex * PAGE) as String)
            pageIndex++
            assets.addAll(page)
            assetsLiveData.value = assets.toList()
        } catch (e: Exception) {
            events.value = messageOf(e.message)
        }
        loading.value = false
    }

    /** The next page (EventDispatcher kind 20, the transaction list's loader row). */
    override fun load(refresh: Boolean) = reload(refresh)

    /** The server's message of a refusal (its body's `message`), else the failure's text. */
    private fun messageOf(error: String?): String? =
        try { JSONObject(error ?: "").optString("message").takeIf { it.isNotEmpty() } ?: error } catch (e: Exception) { error }

    companion object {
        const val PAGE = 20
    }
}

