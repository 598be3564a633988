package com.fentavio.peltedor.verticalfeed

import com.fentavio.peltedor.StoryComponent

// The vertical feed's public group and item as the app's PeltedorVerticalFeedListener sees them.
// The fields are the mapping's, in its order.

/** The kind of a vertical feed group. */
enum class VerticalFeedGroupType { Default, Ad, Live, AUTOMATED_SHOPPABLE, Redirect }

/** A badge on a group's icon. */
class VerticalFeedGroupBadgeStyle(
    val text: String?,
    val textColor: Int?,
    val backgroundColor: Int?,
    val endTime: Long?,
    val template: String?,
)

/** The colors and badge the server sets for a group's icon. */
class VerticalFeedGroupStyle(
    val borderUnseenColors: List<Int>?,
    val textUnseenColor: Int?,
    val badge: VerticalFeedGroupBadgeStyle?,
)

/** One item (story) of a vertical feed group. */
class VerticalFeedItem(
    val uniqueId: String,
    val index: Int,
    val title: String,
    val name: String?,
    val seen: Boolean,
    val currentTime: Long,
    val previewUrl: String?,
    val verticalFeedItemComponentList: List<VerticalFeedItemComponent>?,
    val actionUrl: String?,
    val actionProducts: List<Any?>?,
)

/** A vertical feed group. */
class VerticalFeedGroup(
    val uniqueId: String,
    val title: String,
    val iconUrl: String?,
    val iconVideoUrl: String?,
    val iconVideoThumbnailUrl: String?,
    val index: Int,
    val seen: Boolean,
    val feedList: List<VerticalFeedItem>,
    val pinned: Boolean,
    val type: VerticalFeedGroupType,
    val style: VerticalFeedGroupStyle?,
    val name: String?,
    val nudge: Boolean,
)
