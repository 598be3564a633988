/*
 * Models a feed item's layers for the app as an enum of kinds, an open base class holding id, kind
 * and payload, and one subclass for each interactive or product kind. Each subclass passes its own
 * fixed kind to the base and adds that kind's fields. Nothing here checks the values, so indices
 * and lists arrive exactly as given.
 */
package com.fentavio.peltedor.verticalfeed

import com.fentavio.peltedor.data.managers.product.STRProductItem

// An item's layers as the app's PeltedorVerticalFeedListener sees them.

/** The kind of a vertical feed item's layer. */
enum class VerticalFeedItemComponentType {
    /**
     * Text, Image, Countdown, Video and LongVideo have no subclass below, so only a plain
     * VerticalFeedItemComponent can carry them.
     */
    Quiz, Poll, Emoji, Rating, PromoCode, SwipeAction, ButtonAction, Text, Image, Countdown,
    ProductTag, ProductCard, ProductCatalog, Comment, Video, LongVideo, ImageQuiz,
}

/** A layer of a vertical feed item: its id, kind and custom payload. */
open class VerticalFeedItemComponent(
    val id: String,
    val type: VerticalFeedItemComponentType,
    val customPayload: String?,
)

/**
 * Both answer indices are taken as given; selectedOptionIndex is non-null here but nullable in the
 * image quiz.
 */
class VerticalFeedItemQuizComponent(
    id: String, val title: String?, val options: List<String>, val rightAnswerIndex: Int?,
    val selectedOptionIndex: Int, customPayload: String?,
) : VerticalFeedItemComponent(id, VerticalFeedItemComponentType.Quiz, customPayload)

class VerticalFeedItemImageQuizComponent(
    id: String, val title: String?, val options: List<String>, val rightAnswerIndex: Int?,
    val selectedOptionIndex: Int?, customPayload: String?,
) : VerticalFeedItemComponent(id, VerticalFeedItemComponentType.ImageQuiz, customPayload)

/**
 * Unlike the quizzes, the poll's title is non-null and it has no right answer.
 */
class VerticalFeedItemPollComponent(
    id: String, val title: String, val options: List<String>, val selectedOptionIndex: Int, customPayload: String?,
) : VerticalFeedItemComponent(id, VerticalFeedItemComponentType.Poll, customPayload)

class VerticalFeedItemEmojiComponent(
    id: String, val emojiCodes: List<String>, val selectedEmojiIndex: Int, customPayload: String?,
) : VerticalFeedItemComponent(id, VerticalFeedItemComponentType.Emoji, customPayload)

/**
 * rating can be any Int; no range is enforced.
 */
class VerticalFeedItemRatingComponent(
    id: String, val emojiCode: String, val rating: Int, customPayload: String?,
) : VerticalFeedItemComponent(id, VerticalFeedItemComponentType.Rating, customPayload)

/**
 * Same shape as the comment component; only the kind differs.
 */
class VerticalFeedItemPromoCodeComponent(
    id: String, val text: String, customPayload: String?,
) : VerticalFeedItemComponent(id, VerticalFeedItemComponentType.PromoCode, customPayload)

class VerticalFeedItemCommentComponent(
    id: String, val text: String, customPayload: String?,
) : VerticalFeedItemComponent(id, VerticalFeedItemComponentType.Comment, customPayload)

/**
 * The swipe and button components carry identical fields and differ only in kind.
 */
class VerticalFeedItemSwipeComponent(
    id: String, val text: String, val actionUrl: String?, val products: List<STRProductItem>?, customPayload: String?,
) : VerticalFeedItemComponent(id, VerticalFeedItemComponentType.SwipeAction, customPayload)

class VerticalFeedItemButtonComponent(
    id: String, val text: String, val actionUrl: String?, val products: List<STRProductItem>?, customPayload: String?,
) : VerticalFeedItemComponent(id, VerticalFeedItemComponentType.ButtonAction, customPayload)

/**
 * Has no text, unlike the swipe, button and card components.
 */
class VerticalFeedItemProductTagComponent(
    id: String, val actionUrl: String?, val products: List<STRProductItem>?, customPayload: String?,
) : VerticalFeedItemComponent(id, VerticalFeedItemComponentType.ProductTag, customPayload)

class VerticalFeedItemProductCardComponent(
    id: String, val text: String?, val actionUrl: String?, val products: List<STRProductItem>?, customPayload: String?,
) : VerticalFeedItemComponent(id, VerticalFeedItemComponentType.ProductCard, customPayload)

/**
 * Holds a nullable list of nullable URLs in place of a single actionUrl.
 */
class VerticalFeedItemProductCatalogComponent(
    id: String, val actionUrlList: List<String?>?, val products: List<STRProductItem>?, customPayload: String?,
) : VerticalFeedItemComponent(id, VerticalFeedItemComponentType.ProductCatalog, customPayload)
