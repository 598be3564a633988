package com.fenmetix.crypto.nft.viewmodel

import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.nft.model.NFTAssetInfoModel
import com.fenmetix.crypto.nft.model.NFTCollectionInfoModel
import com.walletconnect.ce
import com.walletconnect.f8c
import com.walletconnect.my5
import com.walletconnect.mz5
import com.walletconnect.p79
import com.walletconnect.ri8
import com.walletconnect.sb1
import com.walletconnect.wq8
import com.walletconnect.x09
import com.walletconnect.xi2
import com.walletconnect.ym0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NftAssetDetailsViewModel(
    private val repository: mz5,
    private val dispatcher: my5,
    private val detailsMapper: xi2,
    private val alertMapper: sb1
) : ym0() {

    private var collectionInfo: NFTCollectionInfoModel? = null
    private var pageIndex = 0

    private var assetId = ""
    private var assets: MutableList<ce> = ArrayList()
    private val assetInfo = ri8<NFTAssetInfoModel>()
    private val assetsLiveData = ri8<List<ce>>()
    val loadingSignal = ri8<Unit>()
    val alertLiveData = ri8<CreateOrEditAlertModel>()
    val events = f8c<wq8>()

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
            c.m(true)
        }
        @Suppress("UNCHECKED_CAST")
        p79.N(this).launch(block = x09(this, null) as suspend CoroutineScope.() -> Unit)
    }
}
