package app.mapping

import android.content.Context
import android.content.Intent
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import com.fenmetix.crypto.select_currency.currency_loader.CurrencyLoader

/**
 * Written from its callers (the first commit's class is missing): the factory of the coin picker's
 * intent that view models and screens are handed (MultipleAccountsViewModel keeps one;
 * CreateAlertActions kind 0 opens the picker through it).
 */
class CurrencyIntentFactory {

    /** The picker listing what [loader] loads; [showAddTransaction] adds its "add a transaction" row. */
    fun createIntent(context: Context, loader: CurrencyLoader, showAddTransaction: Boolean): Intent =
        SelectCurrencyActivity.createIntent(context, loader, showAddTransaction)
}
