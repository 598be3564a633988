/*
 * A view holder built on an EmptyStateBinding that also carries the SearchViewInit it was given.
 */
package app.search

import app.holders.BaseViewHolder
import app.ui.binding.EmptyStateBinding
import coin.exchange.SearchViewInit

class SearchViewState(
    val presenter: EmptyStateBinding,
    val searchViewInit: SearchViewInit,
) : BaseViewHolder<EmptyStateBinding, Any>(presenter)
