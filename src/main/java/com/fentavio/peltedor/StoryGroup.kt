package com.fentavio.peltedor

// The stories SDK's public group and story.

/** A story as the app's listener and group views see it. */
class Story(
    val id: String,
    val index: Int,
    val title: String,
    val name: String?,
    val isPinned: Boolean,
    val publishDate: Long,
    val previewUrl: String?,
    val media: List<StoryComponent>?,
    val mediaUrl: String?,
    val interactiveItems: List<Any?>?,
) {
    override fun toString(): String = "Story(id=$id, index=$index, title=$title)"
}

/** The colors and badge the server sets for a group's icon. */
class StoryGroupStyle(
    val borderUnseenColors: List<Int>?,
    val textUnseenColor: Int?,
    val badge: StoryGroupBadgeStyle?,
)

/** A badge on a group's icon: its text and colors, and when it ends (epoch seconds). */
class StoryGroupBadgeStyle(
    val text: String?,
    val textColor: Int?,
    val backgroundColor: Int?,
    val endTime: Long?,
    val template: String?,
) {
    /** Whether the badge still shows at [nowSeconds]: one without an end always does. */
    fun isActive(nowSeconds: Long): Boolean = endTime == null || nowSeconds < endTime
}

/** A story group as the bar shows it and the app's listener sees it. */
class StoryGroup(
    val uniqueId: String,
    val title: String,
    val iconUrl: String?,
    val iconVideoUrl: String?,
    val iconVideoThumbnailUrl: String?,
    val index: Int,
    val seen: Boolean,
    val stories: List<Story>,
    val pinned: Boolean,
    val type: StoryGroupType,
    val style: StoryGroupStyle?,
    val name: String?,
    val nudge: Boolean,
) {
    /** The first story not seen yet, else the first one. */
    val unseenStoryIndex: Int get() = stories.indexOfFirst { !it.isPinned }.coerceAtLeast(0)

    override fun toString(): String = "StoryGroup(id=$uniqueId, title=$title, stories=${stories.size}, seen=$seen)"
}
