package com.fentavio.peltedor.data.managers.product

// The results the app hands back to the SDK's cart and wishlist callbacks.

/** The outcome of a cart change the app made for a story: the message to show when it failed. */
class STRCartEventResult(val message: String?)

/** The outcome of a wishlist change the app made for a story: the message to show when it failed. */
class STRWishlistEventResult(val message: String?)
