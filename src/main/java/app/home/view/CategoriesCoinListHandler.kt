package app.home.view

import app.category.CategoryCoinModel

/** A category's coin list's row tap (EventSink kind 1, TalteDexViewHolder). */
interface CategoriesCoinListHandler : (CategoryCoinModel) -> Unit
