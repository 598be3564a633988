package app.diff

import androidx.recyclerview.widget.DiffUtil
import com.fentavio.peltedor.data.PeltedorItem

// stories_sdk: written from its callers (PeltedorPropertyObserver kind 14 diffs the feed page's story layer list with
// kind 5; the other kinds' owners wait in src/pending): the changes between a list's old and new items, dispatched to
// its adapter. A story is the same item when its story id is; its contents are the same when it is equal.
class StoryListDiffCallback(
    private val oldList: List<Any?>,
    private val newList: List<Any?>,
    @Suppress("unused") private val owner: Any?,
    @Suppress("unused") private val kind: Int
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return if (old is PeltedorItem && new is PeltedorItem) old.storyId == new.storyId else old == new
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
