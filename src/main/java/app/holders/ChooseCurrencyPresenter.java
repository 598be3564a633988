/*
 * Wraps the currency-choosing activity as a TransactionContext and adds no behaviour of its own.
 */
package app.holders;

import com.fenmetix.crypto.base.ChooseCurrencyActivity;

public final class ChooseCurrencyPresenter implements TransactionContext {
    public final ChooseCurrencyActivity activity;

    public ChooseCurrencyPresenter(ChooseCurrencyActivity activity) {
        this.activity = activity;
    }
}
