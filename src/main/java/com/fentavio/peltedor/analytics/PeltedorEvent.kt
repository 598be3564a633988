/*
 * Lists the kinds of events the stories SDK reports to the app: PeltedorEvent for the story bar
 * and viewer, and VerticalFeedEvent for the vertical feed. The two enums run in parallel. Each
 * holds 51 constants in the same order, so the n-th constant of one names the same kind of event
 * as the n-th of the other, and adding or moving a constant in only one of them breaks that
 * pairing.
 */
package com.fentavio.peltedor.analytics

// The stories SDK's event kinds.

/** What happened on the story bar or in the story viewer, as reported to the app's listener. */
enum class PeltedorEvent {
    /**
     * Group-level events come first: the bar being seen, the four opened events, then a group's
     * completion, its close and swipes to the previous or next group.
     */
    PeltedorBarImpression, StoryGroupOpened, StoryGroupUserOpened, StoryGroupDeepLinkOpened,
    StoryGroupProgrammaticallyOpened, StoryGroupCompleted, StoryGroupClosed, StoryGroupPreviousSwiped,
    /**
     * From StoryImpression on, events concern a single story: playback and navigation first, then
     * sharing, likes and the CTA.
     */
    StoryGroupNextSwiped, StoryImpression, StoryViewed, StoryCompleted, StoryPaused, StoryResumed,
    StorySeeked, StoryPreviousClicked, StoryNextClicked, StoryShared, StoryLiked, StoryCTAClicked,
    /**
     * Answers to interactive layers (buttons, swipe action, emoji, poll, quizzes, rating, promo
     * code, comments, countdown reminders) run through StoryCountdownReminderRemoved.
     */
    StoryButtonActionClicked, StoryImageButtonActionClicked, StorySwipeActionClicked, StoryEmojiClicked,
    StoryPollAnswered, StoryQuizAnswered, StoryImageQuizAnswered, StoryRated, StoryPromoCodeCopied,
    StoryCommentInputOpened, StoryCommentInputClosed, StoryCommentSent, StoryCountdownReminderAdded,
    /**
     * From StoryProductTagClicked to the end, events concern shopping: product tags, cards,
     * catalog and sheet, the cart, checkout and the wishlist.
     */
    StoryCountdownReminderRemoved, StoryProductTagClicked, StoryProductTagExpanded, StoryProductCardClicked,
    StoryProductCatalogClicked, StoryProductSheetOpened, StoryProductSelected, StoryProductAdded,
    StoryProductUpdated, StoryProductRemoved, StoryProductCartAdded, StoryProductCartAddFailed,
    StoryCartButtonClicked, StoryCartViewClicked, StoryCheckoutButtonClicked, StoryWishlistAdded,
    StoryWishlistRemoved, StoryWishlistFailed,
}

/** The same events as the vertical feed reports them. */
enum class VerticalFeedEvent {
    /**
     * Group entries match PeltedorEvent's StoryGroup ones and Item entries match its Story ones;
     * the last three keep the Wishlist name without Item, in the same places as in PeltedorEvent.
     */
    VerticalFeedBarImpression, VerticalFeedGroupOpened, VerticalFeedGroupUserOpened,
    VerticalFeedGroupDeepLinkOpened, VerticalFeedGroupProgrammaticallyOpened, VerticalFeedGroupCompleted,
    VerticalFeedGroupClosed, VerticalFeedGroupPreviousSwiped, VerticalFeedGroupNextSwiped,
    VerticalFeedItemImpression, VerticalFeedItemViewed, VerticalFeedItemCompleted, VerticalFeedItemPaused,
    VerticalFeedItemResumed, VerticalFeedItemSeeked, VerticalFeedItemPreviousClicked, VerticalFeedItemNextClicked,
    VerticalFeedItemShared, VerticalFeedItemLiked, VerticalFeedItemCTAClicked, VerticalFeedItemButtonActionClicked,
    VerticalFeedItemImageButtonActionClicked, VerticalFeedItemSwipeActionClicked, VerticalFeedItemEmojiClicked,
    VerticalFeedItemPollAnswered, VerticalFeedItemQuizAnswered, VerticalFeedItemImageQuizAnswered,
    VerticalFeedItemRated, VerticalFeedItemPromoCodeCopied, VerticalFeedItemCommentInputOpened,
    VerticalFeedItemCommentInputClosed, VerticalFeedItemCommentSent, VerticalFeedItemCountdownReminderAdded,
    VerticalFeedItemCountdownReminderRemoved, VerticalFeedItemProductTagClicked, VerticalFeedItemProductTagExpanded,
    VerticalFeedItemProductCardClicked, VerticalFeedItemProductCatalogClicked, VerticalFeedItemProductSheetOpened,
    VerticalFeedItemProductSelected, VerticalFeedItemProductAdded, VerticalFeedItemProductUpdated,
    VerticalFeedItemProductRemoved, VerticalFeedItemProductCartAdded, VerticalFeedItemProductCartAddFailed,
    VerticalFeedItemCartButtonClicked, VerticalFeedItemCartViewClicked, VerticalFeedItemCheckoutButtonClicked,
    VerticalFeedWishlistAdded, VerticalFeedWishlistRemoved, VerticalFeedWishlistFailed,
}
