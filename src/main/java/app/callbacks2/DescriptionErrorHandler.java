/*
 * Handles uncaught failures in any coroutine whose context includes this element by setting the
 * view model's price state to false. The throwable is neither logged nor rethrown.
 */
package app.callbacks2;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class DescriptionErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final CoinDetailViewModel viewModel;

    public DescriptionErrorHandler(CoroutineExceptionHandler.Key key, CoinDetailViewModel coinDetailViewModel) {
        // The key given to the superclass is what lets a coroutine context find this element as
        // its exception handler.
        super(key);
        this.viewModel = coinDetailViewModel;
    }

    @Override
    public void handleException(CoroutineContext coroutineContextHolder, Throwable th) {
        this.viewModel.getPriceState().setValue(Boolean.FALSE);
    }
}
