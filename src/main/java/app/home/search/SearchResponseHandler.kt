/*
 * Resumes a suspended search with parsed results, choosing the format by mode. Mode 0 reads an
 * addresses object and returns one titled section of trending wallets. Other modes read a plain
 * JSON array of search items and map each one through the store. Every path resumes the
 * continuation once, so the caller never stays suspended.
 */
package app.home.search

import com.fenmetix.crypto.R
import history.SearchHistoryStore
import app.portfolio5.SearchItemAddressesDTO
import app.portfolio5.SearchItemDTO
import app.list.ActionListFactory
import com.google.gson.reflect.TypeToken
import home.model.SearchItemModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import net.api.ResponseCallback

class SearchResponseHandler(
    cont: Continuation<List<SearchItemModel>>,
    private val cacheHolder: SearchHistoryStore,
    private val mode: Int
) : ResponseCallback() {

    private val continuation: Continuation<List<SearchItemModel>> = cont

    /**
     * Modes 0 and 1 turn a failure, with or without a message, into an empty result; other modes
     * resume with a failure.
     */
    override fun onError(error: String?) {
        when (mode) {
            0 -> continuation.resume(emptyList())
            1 -> continuation.resume(emptyList())
            else -> continuation.resumeWith(Result.failure(Exception(error)))
        }
    }


    override fun onResponse(response: String) {
        when (mode) {
            0 -> {
                val cont = continuation
                val store = cacheHolder
                try {
                    val dto = store.gson.fromJson(response, SearchItemAddressesDTO::class.java)
                    val header = store.stringProvider.getString(R.string.title_trending_wallets)
                    // A missing data field gives an empty section under the header rather than an
                    // error.
                    val list = dto.data?.map { store.resourceProvider.buildSearchItem(header, it) } ?: emptyList()
                    cont.resume(ActionListFactory.create(SearchItemModel(header, list)))
                } catch (e: Exception) {
                    // Any parse or mapping error yields an empty result, the same as onError does
                    // in this mode.
                    cont.resume(emptyList())
                }
            }
            1 -> {
                val cont = continuation
                val store = cacheHolder
                try {
                    // The TypeToken keeps the List element type at runtime, which Gson needs in
                    // order to build SearchItemDTO objects instead of maps.
                    val listType = object : TypeToken<List<SearchItemDTO>>() {}.type
                    val list: List<SearchItemDTO> = store.gson.fromJson(response, listType)
                    // Mode 1 returns the items as a flat list, with no section header.
                    cont.resume(list.map { store.toSearchResult(it) })
                } catch (e: Exception) {
                    cont.resume(emptyList())
                }
            }
            else -> {
                val cont = continuation
                val store = cacheHolder
                try {
                    val listType = object : TypeToken<List<SearchItemDTO>>() {}.type
                    val list: List<SearchItemDTO> = store.gson.fromJson(response, listType)
                    cont.resume(list.map { store.toSearchResult(it) })
                } catch (e: Exception) {
                    // Unlike modes 0 and 1, a parse error here resumes the continuation with a failure
                    // rather than with an empty list.
                    cont.resumeWith(Result.failure(e))
                }
            }
        }
    }
}
