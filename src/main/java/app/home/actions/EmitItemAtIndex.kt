/*
 * Runs a coroutine body that looks up the item at the shared index, hands it to the view model
 * cache's formatMarketItem, and returns that item. create builds a new instance with the same view
 * model, list and index holder, and invoke runs that instance's body at once. Because index is a
 * shared Ref.IntRef, it is read only when the body runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home.actions

import market.MarketItem
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class EmitItemAtIndex(
    private val viewModel: PortfolioViewModel,
    private val items: List<MarketItem>,
    private val index: Ref.IntRef,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return EmitItemAtIndex(
            viewModel,
            items,
            index,
            completion as Continuation<Any?>
        )
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        return (create(scope, completion) as EmitItemAtIndex).invokeSuspend(Result.success(Unit))
    }

    /**
     * The result argument is ignored and the body has no suspension points, so one call finishes
     * it and returns the item.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val cache = viewModel.cache
        // index.element must lie in 0 until items.size, or get throws IndexOutOfBoundsException.
        val item = items[index.element]
        cache.formatMarketItem(item)
        return item
    }
}
