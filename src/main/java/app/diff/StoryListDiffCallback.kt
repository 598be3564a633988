package app.diff

import androidx.recyclerview.widget.DiffUtil
import com.fentavio.peltedor.data.PeltedorItem

// Compares the old and the new list of one owner's items; [kind] selects the list (PeltedorPropertyObserver: kind 3
// the story viewer's page list with kind 2, kind 14 the feed page's story layer list with kind 5; the owner's other
// kinds wait with their owners in PeltedorPropertyObserver.2.kt). Kinds 2
// and 5: stories, the same storyId is the same item, an equal story the same content.
class StoryListDiffCallback(
    private val oldList: List<Any?>,
    private val newList: List<Any?>,
    private val owner: Any?,
    private val kind: Int
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = when (kind) {
        2, 5 -> (oldList[oldItemPosition] as PeltedorItem).storyId == (newList[newItemPosition] as PeltedorItem).storyId
        else -> oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
