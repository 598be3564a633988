package app.tracking

// The stories SDK's internal tracking kinds, the constants its
// layers, sheets and feed name when they report what the user did.

/** What a story layer, product sheet or the feed reports to the SDK's tracker. */
enum class PeltedorEventType {
    Impression, OnScreen, Viewed, Complete, GroupComplete, LastGroupCompleted, Selected,
    ProgrammaticallySelected, DeepLinkOpened, Closed, Dismissed, Paused, Resumed, Seeked, Liked,
    LinkShared, LoadCompleted, ParseFailed, ActionClicked, ButtonActionClicked, ImageButtonActionClicked,
    SwipeActionClicked, PromoCodeCopied, CommentSent, CommentInputFocusClear, ProductTagClicked,
    ProductCardClicked, ProductSheetOpened, ProductSelected, ProductAdded, ProductUpdated, ProductRemoved,
    ProductCartAdded, ProductCartAddFailed, CartUpdated, CartButtonClicked, CartViewClicked,
    CheckoutButtonClicked, BuyNowClicked, BuyNowSucceeded,
}
