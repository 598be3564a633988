/*
 * Holds one story's decoded metadata plus mutable viewing state, and turns it into a public Story.
 * Page and preview media are built lazily from paths read out of lazily created preferences, so
 * nothing loads until getPage, media or a lazy is touched. toStory reads only an already loaded
 * page and never starts a load. Equality and hashing cover just the constructor fields, so state
 * declared in the body never affects them.
 */
package com.fentavio.peltedor.data

import app.peltedor.serializer.PeltedorDataSerializer
import com.fentavio.peltedor.ShareType
import com.fentavio.peltedor.Story
import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

internal data class PeltedorItem internal constructor(
    val storyId: String,
    val title: String,
    val name: String?,
    val altText: String?,
    val thumbnailUrl: String?,
    val videoUrl: String?,
    val imageUrl: String?,
    val shareType: ShareType?,
    var duration: Long?,
    var type: StoryType,
    val endDate: Long?,
    val conditions: List<Any>?,
    val previewUrl: String?,
    val rawData: JsonObject
) {
    var isPinned: Boolean = false

    /** How far the story has played, in ms (SeekListener sets it with each progress update). */
    var currentTime: Long? = null

    var isDismissed: Boolean = false

    /**
     * Created on first use of either media lazy, since both read their paths from it.
     */
    internal val lazyDefaults = lazy {
        lazyPreferences()
    }

    /**
     * Reads the landscape and portrait page paths and hands them to loadStory with true and
     * duration as it is at that moment, so later duration changes don't reach a loaded page; a
     * throw here is not cached, so the next access runs it again.
     */
    internal val lazyPage: Lazy<PeltedorItemMedia> = lazy {
        val landscapePagePath =
            lazyDefaults.value.read<String>(LazyPreferences.KEY_LANDSCAPE_PAGE_PATH)

        val portraitPagePath =
            lazyDefaults.value.read<String>(LazyPreferences.KEY_PORTRAIT_PAGE_PATH)

        loadStory(
            true,
            storyId,
            landscapePagePath,
            portraitPagePath,
            duration
        )
    }

    /**
     * Same as lazyPage, but with the preview paths and false as loadStory's first argument.
     */
    internal val lazyPreview = lazy {
        val landscapePreviewPath =
            lazyDefaults.value.read<String>(LazyPreferences.KEY_LANDSCAPE_PREVIEW_PATH)

        val portraitPreviewPath =
            lazyDefaults.value.read<String>(LazyPreferences.KEY_PORTRAIT_PREVIEW_PATH)

        loadStory(
            false,
            storyId,
            landscapePreviewPath,
            portraitPreviewPath,
            duration
        )
    }

    /** The story's page, null when it cannot be read (parseError says why). */
    internal val media: PeltedorItemMedia?
        get() = runCatching { getPage() }.onFailure { parseError = it.message }.getOrNull()
    /**
     * Keeps the message of the last failure seen through media; a later success does not clear it.
     */
    internal var parseError: String? = null
    internal var isProcessed: Boolean = false

    internal fun getPage(): PeltedorItemMedia {
        return lazyPage.value
    }

    internal var publishDate: Long = 0

    internal var lastUpdated: Long = 0

    internal var language: String? = null

    internal var isFavorite: Boolean = false

    internal var cachedPage: PeltedorItemMedia? = null

    /**
     * Uses an assigned value first, else lazyPage's value only once it is initialized, so reading
     * page never triggers loadStory.
     */
    private var page: PeltedorItemMedia? = null
        get() = field ?: lazyPage.takeIf { it.isInitialized() }?.value

    /**
     * Stays -1 until set, and toStory passes it on unchanged.
     */
    var index = -1

    internal var isEnabled: Boolean = true

    fun toStory(): Story {
        return Story(
            id = this.storyId,
            index = this.index,
            title = this.title,
            name = this.name,
            isPinned = this.isPinned,
            publishDate = this.publishDate,
            previewUrl = this.previewUrl,
            media = this.page?.layers?.let { layers ->
                val componentList = mutableListOf<StoryComponent>()
                // Null layer items and null components are skipped; the rest keep their layer
                // order.
                layers.forEach {
                    val component = it?.let { item -> item.peltedorLayer.toStoryComponent(item) }
                    if (component != null) {
                        componentList.add(component)
                    }
                }
                componentList
            },
            mediaUrl = this.page?.mediaUrl,
            interactiveItems = this.page?.items,
        )
    }

    /**
     * The serializer and a descriptor declared as a primitive string kind under the serial name
     * PeltedorItem.
     */
    companion object {
        @JvmField val SERIALIZER: kotlinx.serialization.KSerializer<Any?> = PeltedorDataSerializer(5)
        @JvmField val DESCRIPTOR = kotlinx.serialization.descriptors.PrimitiveSerialDescriptor("PeltedorItem", kotlinx.serialization.descriptors.PrimitiveKind.STRING)
    }

    /**
     * Mixes the same fields that equals compares, in the same order, as result = 31 * result +
     * hash, with 0 for each null; for example, a null name adds 0 after multiplying by 31. Int
     * overflow simply wraps. Because duration and type are vars, the hash follows their current
     * values.
     */
    override fun hashCode(): Int {
        var result: Int = storyId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (altText?.hashCode() ?: 0)
        result = 31 * result + (thumbnailUrl?.hashCode() ?: 0)
        result = 31 * result + (videoUrl?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (shareType?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + (conditions?.hashCode() ?: 0)
        result = 31 * result + (previewUrl?.hashCode() ?: 0)
        result = 31 * result + rawData.hashCode()
        return result
    }

    /**
     * Compares only constructor fields, so items that differ just in isPinned, index, currentTime
     * or other body state are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PeltedorItem) return false

        if (storyId != other.storyId) return false
        if (title != other.title) return false
        if (name != other.name) return false
        if (altText != other.altText) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (videoUrl != other.videoUrl) return false
        if (imageUrl != other.imageUrl) return false
        if (shareType != other.shareType) return false
        if (duration != other.duration) return false
        if (type != other.type) return false
        if (endDate != other.endDate) return false
        if (conditions != other.conditions) return false
        if (previewUrl != other.previewUrl) return false
        if (rawData != other.rawData) return false

        return true
    }

}
