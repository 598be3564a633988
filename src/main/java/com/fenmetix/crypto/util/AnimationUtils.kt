package com.fenmetix.crypto.util

import android.content.Context
import android.view.animation.Animation
import java.math.BigDecimal

/** Small helpers of the send and PIN screens: amounts typed and shown, the shake of a wrong entry. */
object AnimationUtils {

    /** The number typed ("," taken as the decimal point); 0 when there is none. */
    @JvmStatic
    fun parseDouble(text: String?): Double = text?.trim()?.replace(',', '.')?.toDoubleOrNull() ?: 0.0

    /** Up to 8 decimals, no grouping and no trailing zeros ("0.5", "1200"). */
    @JvmStatic
    fun formatNumber(value: Double): String =
        if (value.isNaN() || value.isInfinite()) "0" else BigDecimal(value).setScale(8, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    @JvmStatic
    fun shake(context: Context): Animation = UiUtils.requiredFieldErrorAnimation(context)
}
