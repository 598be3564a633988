package com.fenmetix.crypto.home.alerts.nft

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.nft.model2.NFTCollectionResponseDTO
import app.nft.model2.NftCollectionDto
import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import net.api.ApiClient
import net.api.ResponseCallback
import kotlin.coroutines.resume

/**
 * The NFT collection alert search's model: the collections whose name holds the text, from
 * `v2/nft/stats/collections?name=`; a failed search lists none.
 */
class NftCollectionsAlertSearchViewModel : ViewModel() {

    var searchJob: Job? = null
    val results = MutableLiveData<List<NftCollectionDto>>()

    /** The search app.news.CallbackDispatcher kind 4 launches as [searchJob]: [delayMs] of quiet, then the request. */
    suspend fun searchCoroutine(delayMs: Long, query: String) {
        delay(delayMs)
        val response = suspendCancellableCoroutine<String?> { continuation ->
            ApiClient.instance.getWithAuthHeaders(
                ApiClient.baseUrl + "v2/nft/stats/collections?name=" + Uri.encode(query),
                object : ResponseCallback() {
                    override fun onResponse(response: String) = continuation.resume(response)
                    override fun onError(error: String?) = continuation.resume(null)
                })
        }
        results.value = try {
            Gson().fromJson(response, NFTCollectionResponseDTO::class.java)?.list
        } catch (e: Exception) {
            null
        } ?: emptyList()
    }
}
