package app.home.search

import androidx.fragment.app.b_2
import app.push.SearchHistoryStore
import app.portfolio5.SearchItemAddressesDto
import app.portfolio5.SearchItemDto
import app.support2.ActionListFactory
import com.google.gson.reflect.TypeToken
import home.model.SearchItemModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import media.decoder.ResponseCallback
import viewModel.CurrencyConverter

/**
 * Resumes a coroutine with search results. Mode 0 parses an addresses object into one titled
 * section; every other mode parses a plain list of SearchItemDto.
 */
class SearchResponseHandler(
    cont: Continuation<List<Any>>,
    private val cacheHolder: SearchHistoryStore,
    private val mode: Int
) : ResponseCallback() {

    private val continuation: Continuation<List<Any>> = cont

    /**
     * A null error never resumes the continuation. Modes 0 and 1 turn a failure into an empty
     * result; other modes resume with a failure.
     */
    override fun onFailure(error: String?) {
        when (mode) {
            0 -> if (error != null) continuation.resume(emptyList())
            1 -> if (error != null) continuation.resume(emptyList())
            else -> if (error != null) {
                continuation.resumeWith(CurrencyConverter.failureResult(error))
            }
        }
    }


    override fun onResponse(response: String) {
        when (mode) {
            0 -> {
                val cont = continuation
                val store = cacheHolder
                try {
                    val dto = store.gson.fromJson(response, SearchItemAddressesDto::class.java)
                    val header = store.stringProvider.address(2132018006)
                    // Missing addresses still yield a section, just with no items. The same header
                    // titles the section and each item.
                    val list = dto.addresses?.map { store.resourceProvider.buildSearchItem(header, it) } ?: emptyList()
                    cont.resume(ActionListFactory.singletonOf(SearchItemModel(header, list)))
                } catch (e: Exception) {
                    cont.resume(emptyList())
                }
            }
            1 -> {
                val cont = continuation
                val store = cacheHolder
                try {
                    // Gson needs the full generic type here, because List<SearchItemDto>::class
                    // would lose the element type at runtime.
                    val listType = object : TypeToken<List<SearchItemDto>>() {}.type
                    val list: List<SearchItemDto> = store.gson.fromJson(response, listType)
                    cont.resume(list.map { store.taggedDelegate.toSearchResult(it) })
                } catch (e: Exception) {
                    cont.resume(emptyList())
                }
            }
            else -> {
                val cont = continuation
                val store = cacheHolder
                try {
                    val listType = object : TypeToken<List<SearchItemDto>>() {}.type
                    val list: List<SearchItemDto> = store.gson.fromJson(response, listType)
                    cont.resume(list.map { store.taggedDelegate.toSearchResult(it) })
                } catch (e: Exception) {
                    // Unlike modes 0 and 1, a parse error here hands the continuation to b_2.y
                    // rather than resuming with an empty list.
                    b_2.y(cont)
                }
            }
        }
    }
}
