/*
 * Awaits itemSource, then appends one mapped value per item to collector until the ItemMapper cast
 * of source reports no next item.
 */
package mapping

import itemconfig.ItemConfig
import itemmapping.ItemMapper
import items.ItemHolder
import items.ItemSource

suspend fun ItemsCollector(itemSource: ItemSource, collector: MutableList<Any>, iterator: ItemConfig<Any>, source: ItemHolder): MutableList<Any> {
    var hasAnotherItem = itemSource.await()

    while (hasAnotherItem) {
        val mappedItem = iterator.mapper.invoke(source)
        collector.add(mappedItem)

        hasAnotherItem = (source as ItemMapper).nextSource().hasNext
    }

    return collector
}
