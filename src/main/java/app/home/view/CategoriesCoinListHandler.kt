package app.home.view

import app.category.CategoryCoinModel

/** A category's coin list's row tap (EventSink kind 1, TalteDexViewHolder); written from its callers. */
interface CategoriesCoinListHandler : (CategoryCoinModel) -> Unit
