package app.diff

import androidx.recyclerview.widget.DiffUtil
import com.fentavio.peltedor.data.PeltedorItem

// (Written, slist s41, from its caller PeltedorPropertyObserver 3, the story viewer's page list:) compares the old and the
// new list of one owner's items; [kind] selects the list. Kind 2: stories (one page each), the same storyId is the same
// page, an equal story the same content. The owner's other kinds wait with their owners in PeltedorPropertyObserver.2.kt.
class StoryListDiffCallback(
    private val oldList: List<Any?>,
    private val newList: List<Any?>,
    private val owner: Any?,
    private val kind: Int
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = when (kind) {
        2 -> (oldList[oldItemPosition] as PeltedorItem).storyId == (newList[newItemPosition] as PeltedorItem).storyId
        else -> oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
