/*
 * Lists the two cart modes, Default and WithGoToCart, with no data.
 */
package app.cart;

public enum CartMode {
    Default,

    WithGoToCart
}
