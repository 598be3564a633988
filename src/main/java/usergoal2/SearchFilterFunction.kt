/*
 * One function type with two roles chosen by type. Type 0 takes a query string, stores it as
 * searchText and posts either all items or the matching items. Type 1 is the match predicate that
 * type 0 builds for itself.
 */
package usergoal2

import com.fenmetix.crypto.usergoal.model.LorreVikItemModel

class SearchFilterFunction(
    private val viewModel: LorreVikItemsViewModel,
    private val type: Int
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        return when (type) {
            SEARCH_QUERY_FILTER -> {
                val query = value as String
                // A repeated query posts nothing. Because null never equals a string,
                // showLoadedItems can clear searchText to force the same query to run again.
                if (viewModel.searchText != query) {
                    viewModel.searchText = query
                    viewModel.mutableExitItems.postValue(
                        if (query.isBlank()) {
                            viewModel.allItems
                        } else {
                            viewModel.allItems.asSequence().filter(
                                SearchFilterFunction(viewModel, ITEM_MATCH_FILTER) as (LorreVikItemModel) -> Boolean
                            ).toList()
                        }
                    )
                }
                Unit
            }
            else -> {
                val item = value as LorreVikItemModel
                // This matches either the coin symbol or the coin name, ignoring case. searchText
                // was set just before the filter runs, so it is not null here.
                item.coin.symbol.contains(viewModel.searchText!!, true) ||
                    item.coin.name.contains(viewModel.searchText!!, true)
            }
        }
    }

    private companion object {
        const val SEARCH_QUERY_FILTER = 0
        const val ITEM_MATCH_FILTER = 1
    }
}
