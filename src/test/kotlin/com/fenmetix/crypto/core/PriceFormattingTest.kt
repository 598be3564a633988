/*
 * Checks FormatterUtils output under a US default locale: where the currency sign goes, how many
 * decimals each currency and size get, and how an unknown symbol is written. It is plain JUnit
 * with no Robolectric runner.
 */
package com.fenmetix.crypto.core

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.util.FormatterUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.util.Locale

/** Prices and amounts as the coin lists, portfolio totals and edit fields show them. */
class PriceFormattingTest {

    /**
     * The default locale is fixed so grouping uses commas and decimals use a point. Otherwise the
     * expected strings depend on the machine.
     */
    @Before
    fun usLocale() = Locale.setDefault(Locale.US)

    @Test
    fun signGoesBeforeTheAmountExceptForRubleAndMinusLeads() {
        assertEquals("$1,234.5", FormatterUtils.formatPriceWithSign(1234.5, Constants.Currency.USD))
        assertEquals("1,234.5₽", FormatterUtils.formatPriceWithSign(1234.5, Constants.Currency.RUB))
        // For a negative amount the minus goes before the sign.
        assertEquals("-$5", FormatterUtils.formatPriceWithSign(-5.0, "$"))
        // A null price is rendered as a single "-".
        assertEquals("-", FormatterUtils.formatCleanPriceWithSign(null, "$"))
    }

    @Test
    fun precisionFollowsCurrencyAndSize() {
        // BTC keeps eight decimals including trailing zeros, as ETH does. USD gets six for this
        // size, rounded.
        assertEquals("0.00012300", FormatterUtils.formatPrice(0.000123, Constants.Currency.BTC))
        assertEquals("0.12345679", FormatterUtils.formatPrice(0.123456789, Constants.Currency.ETH))
        assertEquals("0.123457", FormatterUtils.formatPrice(0.123456789, Constants.Currency.USD))
        // clean prices are cut, never rounded up
        assertEquals("0.12345678", FormatterUtils.formatCleanPrice(0.123456789))
        assertEquals("2.5", FormatterUtils.formatEditablePrice(2.5, "USD"))
    }

    @Test
    fun unknownSymbolIsWrittenAfterTheAmount() {
        assertEquals("$12.5", FormatterUtils.formatCleanPriceWithSignIfHas(12.5, "usd"))
        assertEquals("12.5 SOL", FormatterUtils.formatCleanPriceWithSignIfHas(12.5, "SOL"))
        // fromSymbol falls back to USD for an unknown symbol. formatCleanPriceWithSignIfHas does
        // not, and writes the symbol after the amount instead.
        assertEquals(Constants.Currency.USD, Constants.Currency.fromSymbol("SOL"))
    }
}
