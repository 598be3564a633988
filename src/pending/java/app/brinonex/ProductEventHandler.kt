/*
 * Routes a product event to the view's onWishlistUpdate callback. It wraps the caller's success
 * and error callbacks in ProductEventSuccessAction and DeferredCommentAction. The two types differ
 * only in the boolean passed to the success action, true for type 0 and false otherwise. When
 * onWishlistUpdate is null, nothing runs and neither callback fires.
 */
package app.brinonex

import app.actions.DeferredCommentAction
import app.dispatch3.ProductEventSuccessAction
import com.fentavio.peltedor.analytics.PeltedorEvent
import com.fentavio.peltedor.data.managers.product.STRProductItem

internal class ProductEventHandler(
    private val view: PeltedorVerticalFeedView2,
    private val type: Int = 0
) : Function4<PeltedorEvent, STRProductItem?, ((Any?) -> Unit)?, ((String?) -> Unit)?, Unit> {

    override fun invoke(
        event: PeltedorEvent,
        product: STRProductItem?,
        onSuccess: ((Any?) -> Unit)?,
        onError: ((String?) -> Unit)?
    ) {
        when (type) {
            0 -> {
                val successAction = ProductEventSuccessAction(event, view, true, onSuccess, product, 1)
                val errorAction = DeferredCommentAction(view, onError, product, 12)
                view.onWishlistUpdate?.invoke(event, product, successAction, errorAction)
            }
            else -> {
                val successAction = ProductEventSuccessAction(event, view, false, onSuccess, product, 1)
                val errorAction = DeferredCommentAction(view, onError, product, 12)
                view.onWishlistUpdate?.invoke(event, product, successAction, errorAction)
            }
        }
    }
}
