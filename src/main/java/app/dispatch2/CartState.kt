package app.dispatch2

// stories_sdk: written from callers (CartClickListener, CartCheckoutLambda): what the cart sheet shows.
enum class CartState {
    /** The cart lines and the close button. */
    Default,
    /** The cart lines with the go-to-checkout button shown. */
    WithGoToCheckout
}
