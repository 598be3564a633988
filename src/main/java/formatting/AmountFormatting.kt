package formatting

import com.fenmetix.crypto.models.UserSettings

/**
 * A value given in [currency] shown in the user's currency with its sign (the analytics gauge's
 * centre figure): converted at the app's rates, then formatted as CurrencyFormatter does.
 */
fun formatAmount(currency: String, value: Double): String {
    val settings = UserSettings.get()
    val converted = value * settings.getRate(null) / settings.getRate(currency)
    return CurrencyFormatter.format(settings.getCurrencySymbol(), if (converted.isNaN()) value else converted)
}
