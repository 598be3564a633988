/*
 * Applies changes to a StoryViewHolder's headerPeltedorItem by rebuilding the header's visible
 * title and its spoken description. On each change, the title is set first. Next comes the
 * "position of count" text, taken from the holder's index and the group's story list. That text
 * and the title are then combined into the iconTitleContainer's content description, and finally
 * the container's accessibility is refreshed. Every value is read from the holder and the header
 * container, not from newValue. The holder constructor starts the property at null.
 */
package app.peltedor.ui2

import android.widget.TextView
import com.fentavio.peltedor.R
import app.layout.LayoutUtils
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// Kind 0 (the story header's title and spoken text) and the holder constructor; the
// story bar's kinds and the list constructor wait in PeltedorBindingObserver.2.kt.

/**
 * Observable delegate shared by several properties; [kind] selects how a change is applied.
 */
internal class PeltedorBindingObserver<T>(
    initialValue: T,
    val target: Any?,
    val state: Any?,
    val kind: Int,
) : ObservableProperty<T>(initialValue) {

    /**
     * Runs after every assignment to the delegated property, even when the new value equals the
     * old one.
     */
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        when (kind) {
            0 -> {
                val holder = target as StoryViewHolder
                val titleView = holder.binding.titleView as TextView
                // The title comes from holder.peltedorItem, so it follows the holder's current
                // story even if newValue differs.
                val currentItem = holder.peltedorItem
                titleView.text = currentItem?.title
                val header = state as PeltedorHeaderContainer
                val localizationManager = header.localizationManager
                val index = holder.getIndex()
                // The index is zero-based and shown one-based: index 0 becomes position 1, and a
                // null index stays null.
                val position = if (index == null) {
                    null
                } else {
                    index + 1
                }
                val groupItem = header.peltedorGroupItem
                // For a group holding 4 stories, storyCount is 4; a missing group or story list
                // passes null to the string format.
                val storyCount: Int? = if (groupItem == null) {
                    null
                } else {
                    val stories: List<Any?>? = groupItem.stories
                    if (stories == null) {
                        null
                    } else {
                        stories.size
                    }
                }
                val indexText = localizationManager.getString(
                    R.string.str_accessibility_carousel_header_index_for_stories,
                    position,
                    storyCount
                )
                val binding = holder.binding

                val container = binding.iconTitleContainer
                val item = holder.peltedorItem
                val args = arrayOf<Any?>(
                    indexText,
                    if (item == null) {
                        null
                    } else {
                        item.title
                    }
                )

                // The content description combines the index text and the title. For example,
                // index 0 in a group of 4 gives position 1 of 4, followed by the title, or null
                // when no item is set.
                container.contentDescription = header.localizationManager.getString(
                    R.string.str_accessibility_carousel_header_content_description_with_placeholder,
                    *args
                )
                // Runs after the description is set, so the refresh sees the new text.
                LayoutUtils.updateAccessibility(binding.iconTitleContainer)
                return
            }
        }
    }

    /**
     * The holder form starts at null and uses kind 0.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(holder: StoryViewHolder, header: PeltedorHeaderContainer) :
            this(null as T, holder, header, 0)
}
