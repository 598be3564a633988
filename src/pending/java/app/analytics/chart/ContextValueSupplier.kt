/*
 * A zero-argument supplier whose result depends on type. Type 0 renders a drawable into a bitmap
 * and shrinks it. Types 1 and 2 both return ContextValues.create(context). Type 3 returns
 * BrowseAllHelpTopicsComponentKt.f(context), and every other value returns its c function.
 */
package app.analytics.chart

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import app.analytics.getDrawableOrNull
import io.intercom.android.sdk.m5.helpcenter.ui.components.BrowseAllHelpTopicsComponentKt
import support.ContextValues

class ContextValueSupplier(
    private val context: Context,
    private val type: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (type) {
            OVERVIEW_BITMAP -> {
                val drawable =
                    context.getDrawableOrNull(
                        R.drawable.analytics_share_overview_chart_without_transaction
                    )
                // Returns null when the drawable is missing. Otherwise the drawable is rendered at
                // its intrinsic size, which Bitmap.createBitmap requires to be positive.
                val finalBitmap = drawable?.let {
                    val bitmap = Bitmap.createBitmap(it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    it.setBounds(0, 0, canvas.width, canvas.height)
                    it.draw(canvas)
                    bitmap
                }
                // Scale the rendered drawable down by a factor of 1.1.
                finalBitmap?.let {
                    // Each side is divided by 1.1 and truncated by toInt(). For example, 220×100
                    // becomes 200×90, since 100/1.1 = 90.9.
                    val newWidth = it.width / 1.1
                    val newHeight = it.height / 1.1
                    Bitmap.createScaledBitmap(it, newWidth.toInt(), newHeight.toInt(), true)
                }
            }

            CUSTOM_PIE_COLORS -> {
                ContextValues.create(context)
            }

            GREEN_CUSTOM_PIE_COLORS -> {
                ContextValues.create(context)
            }

            GREEN_CUSTOM_PIE_COLORS_2 -> {
                BrowseAllHelpTopicsComponentKt.f(context)
            }

            else -> {
                BrowseAllHelpTopicsComponentKt.c(context)
            }
        }
    }

    private companion object {
        const val OVERVIEW_BITMAP = 0
        const val CUSTOM_PIE_COLORS = 1
        const val GREEN_CUSTOM_PIE_COLORS = 2
        const val GREEN_CUSTOM_PIE_COLORS_2 = 3
    }
}
