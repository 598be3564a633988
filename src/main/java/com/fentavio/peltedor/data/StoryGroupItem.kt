/*
 * Models a story group: its identity, icon URLs, stories, style, sponsorship and counters, plus
 * mutable view state such as the seen flag, selected theme key and cached indexes. copy builds an
 * independent group with freshly constructed story objects, so per-story flags on one copy can
 * change without touching the other. toStoryGroup turns the group into the public StoryGroup and
 * keeps only enabled stories. getRemainingCount and getUnreadCount both prefer cachedUnseenCount
 * over scanning stories, and only getUnreadCount clears it. Equality and hash code cover the
 * nineteen constructor values but none of the view state.
 */
package com.fentavio.peltedor.data

import com.fentavio.peltedor.StoryGroup
import com.fentavio.peltedor.StoryGroupBadgeStyle
import com.fentavio.peltedor.StoryGroupStyle
import com.fentavio.peltedor.StoryGroupType
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import app.peltedor.serializer.PeltedorDataSerializer

internal class StoryGroupItem(
    val groupId: String,
    val title: String,
    val iconImageUrl: String?,
    val iconVideoUrl: String?,
    val iconThumbnailUrl: String?,
    stories: ArrayList<PeltedorItem>,
    val type: StoryGroupType,
    val pinned: Boolean,
    val endDate: Long?,
    val thematicIcons: Map<String, String?>?,
    val style: StoryGroupStyle2?,
    val name: String?,
    val nudge: Boolean,
    val userFields: MutableList<String>?,
    val sponsoredData: StoryGroupSponsoredData?,
    val products: List<List<ProductInformation>>?,
    val impressionCount: Long,
    val likeCount: Long,
    val shareCount: Long
) {

    /**
     * The constructor's ArrayList is stored as is, not copied, so the caller's list and this group
     * share one instance until the property is reassigned.
     */
    var stories: MutableList<PeltedorItem> = stories

    /** The story the group opens at (its cached index, else the first). */
    val selectedStory: PeltedorItem? get() = stories.getOrNull(cachedIndex ?: 0)

    /**
     * When set, getIconUrl looks this key up in thematicIcons before falling back to the default
     * icon.
     */
    var selectedThematicKey: String? = null

    var customStyleId: String? = null
    var seen: Boolean = false
    /**
     * When non-null, both count methods return it instead of scanning stories. getUnreadCount
     * resets it to null after a single read.
     */
    internal var cachedUnseenCount: Int? = null
    var sponsoredInfo: PeltedorItem? = null
    /**
     * The story position to open at. selectedStory reads it as 0 when null, and toStoryGroup
     * passes -1 instead.
     */
    internal var cachedIndex: Int? = null
    /**
     * Converted from style on first access and then reused; it is null when style is null. Since
     * style is a val, the cached result never has to be refreshed.
     */
    val lazyStyle: Lazy<StoryGroupStyle?> = lazy {
        this.style?.toPeltedorGroupStyle()
    }
    var extraFields: Map<String?, Any?>? = null
    var hasCustomInfo: Boolean=false

    /**
     * Each story is rebuilt through its constructor, and the eight mutable story flags are then
     * reapplied in apply after construction. Conditions are rebuilt by calling copy on each
     * element. userFields, products, thematicIcons, sponsoredData and extraFields are passed by
     * reference and shared with the original. lazyStyle is not carried over; the copy recomputes
     * it on first access.
     */
    internal fun copy(): StoryGroupItem {
        return StoryGroupItem(
            groupId = groupId,
            title = title,
            iconImageUrl = iconImageUrl,
            iconVideoUrl = iconVideoUrl,
            iconThumbnailUrl = iconThumbnailUrl,
            type = type,
            stories = ArrayList(
                stories.map { peltedorItem ->
                    PeltedorItem(
                        peltedorItem.storyId,
                        peltedorItem.title,
                        peltedorItem.name,
                        peltedorItem.altText,
                        peltedorItem.thumbnailUrl,
                        peltedorItem.videoUrl,
                        peltedorItem.imageUrl,
                        peltedorItem.shareType,
                        peltedorItem.duration,
                        peltedorItem.type,
                        peltedorItem.endDate,
                        // Deep copy of the nested component lists; empty when the source has none
                        peltedorItem.conditions?.map { group ->
                            ArrayList((group as List<*>).map { (it as PeltedorCondition).copy() })
                        },
                        peltedorItem.previewUrl,
                        peltedorItem.rawData
                    ).apply {
                        isPinned = peltedorItem.isPinned
                        isDismissed = peltedorItem.isDismissed
                        isEnabled = peltedorItem.isEnabled
                        index = peltedorItem.index
                        publishDate = peltedorItem.publishDate
                        lastUpdated = peltedorItem.lastUpdated
                        cachedPage = peltedorItem.cachedPage
                        isFavorite = peltedorItem.isFavorite
                    }
                }
            ),
            pinned = pinned,
            endDate = endDate,
            thematicIcons = thematicIcons,
            style = style?.let {
                // Builds a separate style object from the same four values. It still compares
                // equal to the original's, because StoryGroupStyle2.equals compares fields.
                StoryGroupStyle2(it.borderUnseenColors, it.textUnseenColor, it.badge, it.focal)
            },
            name = name,
            nudge = nudge,
            userFields = userFields,
            sponsoredData = sponsoredData,
            products = products,
            impressionCount = impressionCount,
            likeCount = likeCount,
            shareCount = shareCount
        ).also {
            // Restores view state that the constructor does not take. Without these lines the copy
            // would start unseen, with no cached index, no cached count and no selected theme.
            it.cachedUnseenCount = cachedUnseenCount
            it.sponsoredInfo = sponsoredInfo
            it.cachedIndex = cachedIndex
            it.seen = seen
            it.extraFields = extraFields
            it.hasCustomInfo = hasCustomInfo
            it.customStyleId = customStyleId
            it.cachedHashIndex = cachedHashIndex
            it.selectedThematicKey = selectedThematicKey
        }
    }

    // Index of the first story that is neither pinned nor disabled, unless a cached value is set
    fun getRemainingCount(): Int {
        // Example: for stories [pinned, pinned, unpinned and enabled] with no cached value, the
        // result is 2. If no story qualifies, indexOfFirst gives -1 and coerceAtLeast turns it
        // into 0.
        return cachedUnseenCount ?: stories.indexOfFirst { peltedorItem ->
            !peltedorItem.isPinned && peltedorItem.isEnabled
        }.coerceAtLeast(0)
    }

    fun getIconUrl(): String? {
        // The image URL wins over the thumbnail. A theme key that is missing from thematicIcons,
        // or mapped to null, falls back to this same default.
        val defaultUrl = iconImageUrl ?: iconThumbnailUrl
        val themeKey = selectedThematicKey ?: return defaultUrl
        return thematicIcons?.get(themeKey) ?: defaultUrl
    }

    /**
     * Starts at -1. In this class it is read only by copy, and neither equals nor hashCode uses
     * it.
     */
    internal var cachedHashIndex: Int = -1

    /**
     * Builds the public group. The icon comes from getIconUrl so the selected theme applies, the
     * position is cachedIndex or -1, and stories are filtered to enabled ones before toStory.
     * Style colours are flattened to their colorValue.
     */
    fun toStoryGroup(): StoryGroup {
        val isSeen = seen
        return StoryGroup(
            groupId,
            title,
            getIconUrl(),
            iconVideoUrl,
            iconThumbnailUrl,
            cachedIndex ?: -1,
            isSeen,
            stories.filter { it.isEnabled }.map { it.toStory() }
                .let { ArrayList(it) },
            pinned,
            type,
            style?.run {
                // Only the colours and the badge reach the public style; the focal data held in
                // style is not passed on.
                StoryGroupStyle(
                    borderUnseenColors?.map { it.colorValue },
                    textUnseenColor?.colorValue,
                    badge?.run {
                        StoryGroupBadgeStyle(
                            text,
                            textColor?.colorValue,
                            backgroundColor?.colorValue,
                            endTime,
                            template
                        )
                    }
                )
            },
            name,
            nudge
        )
    }

    // Consumes the cached value once; otherwise the index of the first story that is not pinned
    fun getUnreadCount(): Int {
        // Example: with cachedUnseenCount 3, the first call returns 3 and a second call scans
        // stories. For [pinned, unpinned but disabled] the scan gives 1, since this method, unlike
        // getRemainingCount, does not skip disabled stories.
        return cachedUnseenCount.let { value ->
            cachedUnseenCount = null
            value
        } ?: stories.indexOfFirst { !it.isPinned }.coerceAtLeast(0)
    }

    /**
     * Null fields add 0, either through the explicit ?: 0 or through Kotlin's nullable hashCode,
     * and booleans add 1 or 0. stories is a var included here, so replacing or mutating the list
     * changes the hash of a group already held in a hashed collection.
     */
    override fun hashCode(): Int {
        var result = groupId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (iconImageUrl?.hashCode() ?: 0)
        result = 31 * result + (iconVideoUrl?.hashCode() ?: 0)
        result = 31 * result + (iconThumbnailUrl?.hashCode() ?: 0)
        result = 31 * result + stories.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (if (pinned) 1 else 0)
        result = 31 * result + endDate.hashCode()
        result = 31 * result + thematicIcons.hashCode()
        result = 31 * result + style.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (if (nudge) 1 else 0)
        result = 31 * result + userFields.hashCode()
        result = 31 * result + sponsoredData.hashCode()
        result = 31 * result + products.hashCode()
        result = 31 * result + impressionCount.hashCode()
        result = 31 * result + likeCount.hashCode()
        result = 31 * result + shareCount.hashCode()
        return result
    }

    /**
     * Prints the name PeltedorGroupItem, matching the descriptor, and leaves out all mutable view
     * state.
     */
    override fun toString(): String {
        return "PeltedorGroupItem(" +
                "groupId=$groupId, " +
                "title=$title, " +
                "iconImageUrl=$iconImageUrl, " +
                "iconVideoUrl=$iconVideoUrl, " +
                "iconThumbnailUrl=$iconThumbnailUrl, " +
                "stories=$stories, " +
                "type=$type, " +
                "pinned=$pinned, " +
                "endDate=$endDate, " +
                "thematicIcons=$thematicIcons, " +
                "style=$style, " +
                "name=$name, " +
                "nudge=$nudge, " +
                "userFields=$userFields, " +
                "sponsoredData=$sponsoredData, " +
                "products=$products, " +
                "impressionCount=$impressionCount, " +
                "likeCount=$likeCount, " +
                "shareCount=$shareCount" +
                ")"
    }

    /**
     * stories compares by list equality, which rests on each PeltedorItem's own equals. The
     * view-state fields are ignored, so a seen group still equals an unseen one with the same
     * data.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            // It's object equality
            return true
        }
        if (other !is StoryGroupItem) {
            // Type check returns false because this implies it's not a Story Group Item
            return false
        }
        if (groupId != other.groupId) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (iconImageUrl != other.iconImageUrl) {
            return false
        }
        if (iconVideoUrl != other.iconVideoUrl) {
            return false
        }
        if (iconThumbnailUrl != other.iconThumbnailUrl) {
            return false
        }
        if (stories != other.stories) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (pinned != other.pinned) {
            return false
        }
        if (endDate != other.endDate) {
            return false
        }
        if (thematicIcons != other.thematicIcons) {
            return false
        }
        if (style != other.style) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (nudge != other.nudge) {
            return false
        }
        if (userFields != other.userFields) {
            return false
        }
        if (sponsoredData != other.sponsoredData) {
            return false
        }
        if (products != other.products) {
            return false
        }
        if (impressionCount != other.impressionCount) {
            return false
        }
        if (likeCount != other.likeCount) {
            return false
        }
        if (shareCount != other.shareCount) {
            return false
        }
        return true
    }

    companion object {

        @JvmField val SERIALIZER: kotlinx.serialization.KSerializer<Any?> = PeltedorDataSerializer(4)

        /**
         * The STRING kind declares the encoded form as a single string value, named
         * PeltedorGroupItem rather than after this class.
         */
        @JvmField val DESCRIPTOR = PrimitiveSerialDescriptor("PeltedorGroupItem", PrimitiveKind.STRING)
    }
}
