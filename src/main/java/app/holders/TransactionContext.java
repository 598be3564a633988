package app.holders;

/**
 * Marks the object a screen hands on as the context of a currency choice or a cached-exchange transaction
 * (ChooseCurrencyPresenter, ExchangeCacheStore.2).
 */
public interface TransactionContext {
}
