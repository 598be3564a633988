package app.peltedor.cache

data class ConditionalInteractive(
    val type: String?,
    var reaction: Int?,
    val affectedStories: MutableSet<StoryIndex>
) {

    /**
     * Copies this entry together with its set of affected stories.
     */
    fun deepCopy(): ConditionalInteractive {
        // New StoryIndex instances are built so a caller's copy shares no set with the stored
        // entry; type and reaction are copied as values.
        val stories = affectedStories.map { StoryIndex(it.groupId, it.storyId) }.toMutableSet()
        return ConditionalInteractive(type, reaction, stories)
    }
}
