/*
 * Marks pinned stories as unseen the first time they appear, writing true under a key built from
 * the group's style, group id and story id. Keys that already exist keep their stored value.
 */
package app.context

import android.content.Context
import com.fentavio.peltedor.data.StoryGroupItem

internal class SeenStateStore(context: Context) : PreferenceStore(context, "stryly-seen-state") {

    fun saveUnseenItems(initialItems: List<StoryGroupItem>) {
        initialItems.forEach { group ->
            val groupStylePrefix = group.lazyStyle.value?.let { "${it}_" } ?: ""
            group.stories.forEach { story ->
                val id = "${groupStylePrefix}${group.groupId}_${story.storyId}"
                if (story.isPinned && !preferences.contains(id)) {
                    putValue(true, id)
                }
            }
        }
    }
}
