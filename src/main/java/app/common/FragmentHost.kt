package app.common

import app.category.CategoryDTO
import app.mapper.ModelMapper

/**
 * The categories the backend last listed and the mapper that turns them into rows (app.coins2.CoinListViewModel,
 * app.dorlelor.ResponseCallback kind 6).
 */
class FragmentHost(val modelMapper: ModelMapper) {
    val cachedCoins = ArrayList<CategoryDTO>()
}
