/*
 * Applies changes to an ItemHeaderView's observed properties in one of two ways. Kind 0 copies the
 * holder's current story into headerPeltedorItem and shows the chart only when sharing is enabled
 * for that story. Any other kind pushes the holder's index into its lazily created controller,
 * then sets the header's content description to the "position of count" text. Every property
 * starts at null.
 */
package app.peltedor.ui2

import com.fentavio.peltedor.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Observable delegate of [ItemHeaderView]; [kind] selects how a change is applied.
 */
@Suppress("UNCHECKED_CAST")
internal class StoryHeaderObserver<T>(
    val holder: ItemHeaderView,
    val header: PeltedorHeaderContainer,
    val kind: Int
) : ObservableProperty<T>(null as T) {

    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        when (kind) {
            0 -> {
                // Reads holder.peltedorItem rather than newValue, so the copy matches whatever the
                // holder currently holds.
                val currentItem = holder.peltedorItem
                holder.headerPeltedorItem = currentItem
                // With sharing off the chart gets 8 (View.GONE), so it takes no space; otherwise
                // it gets 0 (View.VISIBLE).
                holder.itemBinding.chart.visibility = if (!PeltedorHeaderContainer.isShareEnabled(
                        header,
                        holder.peltedorItem
                    )) 8 else 0
                return
            }
            else -> {
                holder.getIndex()
                // Reading controllerLazy.value creates the controller on the first change of this
                // kind.
                val controller = holder.controllerLazy.value
                val index = holder.getIndex()
                controller.storyIndex = index
                val localizationManager = header.localizationManager
                val currentIndex = holder.getIndex()
                var storyCount: Int? = null
                // One-based position: index 2 in a group of 5 stories gives position 3 and
                // storyCount 5. A null index or a missing group or story list passes null instead.
                val position = if (currentIndex == null) {
                    null
                } else {
                    currentIndex + 1
                }
                val groupItem = header.peltedorGroupItem
                if (groupItem != null) {
                    val stories: List<Any?>? = groupItem.stories
                    if (stories != null) {
                        storyCount = stories.size
                    }
                }
                val indexText = localizationManager.getString(
                    R.string.str_accessibility_carousel_header_index_for_stories,
                    position,
                    storyCount
                )
                // Only the content description changes here; nothing visible is updated by this
                // kind.
                holder.itemBinding.header.contentDescription = indexText
                return
            }
        }
    }

}
