package app.dispatch2

// What the cart sheet shows (CartClickListener, CartCheckoutLambda).
enum class CartState {
    /** The cart lines and the close button. */
    Default,
    /** The cart lines with the go-to-checkout button shown. */
    WithGoToCheckout
}
