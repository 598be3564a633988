package ii

import app.holders.NumberFormats

/**
 * Written from its caller (LorreVikViewModel2's priceFormatter): the part of a coin amount a share stands for,
 * "0.5 BTC" for 50% of 1 BTC.
 */
class InputValidator {
    fun formatCoinPercentAmount(symbol: String, count: Double, percent: Double): String =
        "${NumberFormats.formatCurrencyDefault(count * percent / 100)} $symbol"
}
