package app.holders;

/**
 * Written from its callers (ChooseCurrencyPresenter, ExchangeCacheStore.2): marks the object a
 * screen hands on as the context of a currency choice or a cached-exchange transaction.
 */
public interface TransactionContext {
}
