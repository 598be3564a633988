/*
 * Loads discover items of currentType page by page from repository into the running list
 * filteredItems, and hands that same list to items after each change. Each loadItems call appends
 * a loader entry, requests either a fresh first page or the next page, and then replaces or
 * extends the list. cursor and page carry paging state between calls, and b drops a trailing
 * loader.
 */
package com.fenmetix.crypto.discover.view_model

import com.fenmetix.crypto.discover.model.DiscoverItemType
import com.walletconnect.ce
import com.walletconnect.ly5
import com.walletconnect.my5
import com.walletconnect.p79
import com.walletconnect.ri8
import com.walletconnect.ym0
import kotlinx.coroutines.launch

class DiscoverItemsByTypeViewModel(
    private val dispatcher: my5,
    private val repository: ly5
) : ym0() {

    private var cursor: String? = null
    private var page: Int = 0
    var title: String? = null
    var searchQuery: String? = null

    private val items = ri8<List<ce>>()
    val itemsLiveData: ri8<List<ce>> = items

    private val message = ri8<String>()
    val messageLiveData: ri8<String> = message

    var currentType = "mint"
    private val filteredItems = arrayListOf<ce>()

    fun loadItems(isNextPage: Boolean) {
        p79.N(this).launch(dispatcher.a() + e) {
            // Skips adding a second loader when the list already ends with one.
            if (filteredItems.lastOrNull()?.a() != DiscoverItemType.Loader.type) {
                filteredItems.add(
                    DiscoverLoaderModel(
                        DiscoverItemType.Loader.type
                    )
                )
            }

            if (isNextPage) {
                items.m(filteredItems)
            } else {
                // On a fresh load, b takes the just-added loader back off at once.
                b(EmptyResultException())
            }

            // A next-page call with page 2 sends the stored cursor and page 3; a fresh load sends
            // no cursor and page 1.
            val discoverResponse = repository.getDiscoverItemsByType(
                cursor = if (isNextPage) cursor else null,
                page = if (isNextPage) page + 1 else 1,
                title = title,
                type = currentType,
                search = searchQuery
            )

            cursor = discoverResponse.cursor
            page = discoverResponse.page

            if (discoverResponse.items.isNullOrEmpty().not()) {
                if (!isNextPage) {
                    filteredItems.clear()
                }
                // Removes every loader entry, not only the last one, before the results are
                // appended.
                filteredItems.removeIf { it.a() == DiscoverItemType.Loader.type }

                filteredItems.addAll(discoverResponse.items!!)

                // On the last page, for example page 5 of 5, the cursor is cleared, so later
                // next-page calls send a null cursor.
                if (discoverResponse.page == discoverResponse.pages) {
                    cursor = null
                }

                items.m(filteredItems)
            } else {
                // An empty next page keeps the items already shown; only a fresh load empties the
                // list.
                if (!isNextPage) {
                    filteredItems.clear()
                    items.m(filteredItems)
                }
                b(EmptyResultException())
            }
        }
    }

    val reloadAction: () -> Unit = {
        loadItems(false)
    }

    override fun b(throwable: Throwable) {
        val lastItem = filteredItems.lastOrNull()
        if (lastItem != null && lastItem.a() == DiscoverItemType.Loader.type) {
            filteredItems.removeLastOrNull()
            items.m(filteredItems)
        }
    }
}
