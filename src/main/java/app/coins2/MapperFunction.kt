/*
 * Wraps a Kotlin function as a java.util.function.Function so it can be passed to Stream.map.
 */
package app.coins2

import app.category.CategoryCoinModel
import java.util.function.Function

class MapperFunction(private val method: Function1<CategoryCoinModel, CategoryCoinModel>) : Function<CategoryCoinModel, CategoryCoinModel> {
    override fun apply(item: CategoryCoinModel): CategoryCoinModel {
        return method.invoke(item)
    }
}
