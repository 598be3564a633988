package com.fentavio.peltedor

import com.fentavio.peltedor.data.managers.product.STRProductItem

// The interactive layers of a story as the app's listener sees them, built by the layer files'
// toStoryComponent.

/** A poll layer as the app's listener sees it. */
class StoryPollComponent(
    id: String,
    val pollTitle: String,
    val optionTexts: List<String>,
    val selectedOptionIndex: Int,
    customPayload: String?,
) : StoryComponent(id, StoryComponentType.Poll, customPayload)

/** A rating layer as the app's listener sees it. */
class StoryRatingComponent(
    id: String,
    val emojiCode: String,
    val rating: Int,
    customPayload: String?,
) : StoryComponent(id, StoryComponentType.Rating, customPayload)

/** A promo-code layer as the app's listener sees it. */
class StoryPromoCodeComponent(
    id: String,
    val promoCode: String,
    customPayload: String?,
) : StoryComponent(id, StoryComponentType.PromoCode, customPayload)

/** An image quiz as the app's listener sees it. */
class StoryImageQuizComponent(
    id: String,
    val text: String?,
    val images: List<String>,
    val answerIndex: Int?,
    val correctIndex: Int,
    userSelection: String?,
) : StoryComponent(id, StoryComponentType.ImageQuiz, userSelection)

/** A product card as the app's listener sees it. */
class StoryProductCardComponent(
    id: String,
    val title: String?,
    val actionUrl: String?,
    val products: List<STRProductItem>?,
    customPayload: String?,
) : StoryComponent(id, StoryComponentType.ProductCard, customPayload)

/** A product tag as the app's listener sees it. */
class StoryProductTagComponent(
    id: String,
    val actionUrl: String?,
    val products: List<STRProductItem>?,
    customPayload: String?,
) : StoryComponent(id, StoryComponentType.ProductTag, customPayload)

/** A product catalog as the app's listener sees it. */
class StoryProductCatalogComponent(
    id: String,
    val actionUrls: List<String?>?,
    val products: List<STRProductItem>?,
    customPayload: String?,
) : StoryComponent(id, StoryComponentType.ProductCatalog, customPayload)

// No built layer makes these yet: their layers' toStoryComponent wait with the layer files.

/** A quiz layer as the app's listener sees it. */
class StoryQuizComponent(
    id: String,
    val title: String?,
    val options: List<String>,
    val rightAnswerIndex: Int?,
    val selectedOptionIndex: Int,
    customPayload: String?,
) : StoryComponent(id, StoryComponentType.Quiz, customPayload)

/** An emoji layer as the app's listener sees it. */
class StoryEmojiComponent(
    id: String,
    val emojiCodes: List<String>,
    val selectedEmojiIndex: Int,
    customPayload: String?,
) : StoryComponent(id, StoryComponentType.Emoji, customPayload)

/** A comment layer as the app's listener sees it. */
class StoryCommentComponent(
    id: String,
    val text: String,
    customPayload: String?,
) : StoryComponent(id, StoryComponentType.Comment, customPayload)

/** A swipe-action layer as the app's listener sees it. */
class StorySwipeComponent(
    id: String,
    val text: String,
    val actionUrl: String?,
    val products: List<STRProductItem>?,
    customPayload: String?,
) : StoryComponent(id, StoryComponentType.SwipeAction, customPayload)

/** A button-action layer as the app's listener sees it. */
class StoryButtonComponent(
    id: String,
    val text: String,
    val actionUrl: String?,
    val products: List<STRProductItem>?,
    customPayload: String?,
) : StoryComponent(id, StoryComponentType.ButtonAction, customPayload)
