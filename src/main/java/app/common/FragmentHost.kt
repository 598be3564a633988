package app.common

import app.category.CategoryDTO
import app.mapper.ModelMapper

/**
 * Missing from the first commit; written from its callers (app.coins2.CoinListViewModel, app.dorlelor.ResponseCallback
 * kind 6): the categories the backend last listed and the mapper that turns them into rows.
 */
class FragmentHost(val modelMapper: ModelMapper) {
    val cachedCoins = ArrayList<CategoryDTO>()
}
