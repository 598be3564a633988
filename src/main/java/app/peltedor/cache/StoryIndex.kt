/*
 * Names one story by its group id and story id; equality compares both.
 */
package app.peltedor.cache

data class StoryIndex(
    val groupId: String,
    val storyId: String
)
