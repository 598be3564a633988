package com.fentavio.peltedor.verticalfeed.listener

import androidx.annotation.Keep
import com.fentavio.peltedor.analytics.VerticalFeedEvent
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRCartItem
import com.fentavio.peltedor.data.ProductInformation as STRProductInformation
import com.fentavio.peltedor.data.managers.product.STRProductItem
import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView

@Keep
internal interface PeltedorVerticalFeedProductListener {
    /**
     * Triggered when Vertical Feed sends product ids to get hydrated by product id list.
     *
     * @param products Uncompleted product id list
     * @param view [STRVerticalFeedView] initiates the method
     */
    fun verticalFeedHydration(view: STRVerticalFeedView, products: List<STRProductInformation>)

    /**
     * Triggered when Feed requests a new cart item to add or update to users cart, you should perform your own checks and customization.
     *
     * @param event [VerticalFeedEvent] to define an event
     * @param cart Old cart object
     * @param change Cart item object to be added or updated in the cart
     * @param onSuccess success result callback updated [STRCart] should be passed to this function.
     * @param onFail failure result callback with error message should be run on failing cart
     * @param view [STRVerticalFeedView] initiates the method
     */
    fun verticalFeedUpdateCartEvent(
        view: STRVerticalFeedView,
        event: VerticalFeedEvent,
        cart: STRCart,
        change: STRCartItem,
        onSuccess: ((STRCart) -> Unit),
        onFail: ((String) -> Unit),
    )

    /**
     * Triggered when Feed requests a new wish item to add or remove from users wishlist, you should perform your own checks and customization.
     *
     * @param item Product to be added or removed from the wishlist
     * @param event [VerticalFeedEvent] to define an event.
     * @param onSuccess success result callback updated [STRProductItem] should be passed to this function.
     * @param onFail failure result callback with error message should be run on failing wishlist.
     * @param view [STRVerticalFeedView] initiates the method
     */
    fun verticalFeedUpdateWishlistEvent(
        view: STRVerticalFeedView,
        item: STRProductItem,
        event: VerticalFeedEvent,
        onSuccess: ((STRProductItem) -> Unit),
        onFail: ((String) -> Unit),
    )

    /**
     * Triggered when a product event has occurred in the Vertical Feed.
     *
     * @param view [STRVerticalFeedView] initiates the method.
     * @param event Event that is triggered.
     */
    fun verticalFeedEvent(view: STRVerticalFeedView, event: VerticalFeedEvent)
}
