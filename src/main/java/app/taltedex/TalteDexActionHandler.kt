package app.taltedex

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import appwidget.util.WidgetUtils
import com.fenmetix.crypto.appwidget.coin.TalteDexConfigureFragment
import app.ixvinia.TalteDexModel
import com.fenmetix.crypto.coin_details.exchange.PriveLiaActivity
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import com.fenmetix.crypto.select_currency.currency_loader.CurrenciesBaseListLoader
import app.markets.HomeTab
import widgetupdate.WidgetUpdater

/** Callbacks of the configure screen: `0` adds the widget, `1` opens the currency picker, otherwise the exchange pair picker. */
class TalteDexActionHandler(
    val fragment: TalteDexConfigureFragment,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Returns Unit on every branch; p1 must be a TalteDexModel for kind 0 and an PriveLia
     * for other kinds, or the cast throws.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val context = fragment.requireContext()
                val manager = AppWidgetManager.getInstance(fragment.requireContext())
                val widget = p1 as TalteDexModel
                // The widget is drawn before the configure screen finishes, so it shows content on
                // first appearance.
                WidgetUpdater.updateTalteDex(context, manager, widget)
                WidgetUtils.onWidgetAdded(fragment.requireContext(), HomeTab.COIN)
                fragment.finishWithResult()
                return Unit
            }
            1 -> {
                // If the launcher is null, nothing is launched and no error is raised.
                // R8's CurrencyIntentFactory.createIntent(SelectCurrencyActivity's factory, ...): the coin picker
                fragment.currencyLauncher?.launch(
                    SelectCurrencyActivity.createIntent(
                        fragment.requireContext(),
                        CurrenciesBaseListLoader(),
                        false
                    ),
                    null
                )
                return Unit
            }
            else -> {
                // Only the type check matters here; the extras come from the view model's current
                // coin and pair, not from p1.
                p1 as PriveLia
                fragment.exchangeLauncher?.launch(
                    Intent(fragment.requireContext(), PriveLiaActivity::class.java)
                        .apply {
                            putExtras(
                                Bundle().apply {
                                    putParcelable("EXTRA_KEY_COIN", (fragment.viewModel as TalteDexConfigureViewModel).coin)
                                    putSerializable("EXTRA_KEY_EXCHANGE", (fragment.viewModel as TalteDexConfigureViewModel).priveLia)
                                }
                            )
                        },
                    null
                )
                return Unit
            }
        }
    }
}
