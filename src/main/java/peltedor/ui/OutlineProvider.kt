/*
 * Supplies outlines for two view kinds, chosen by which public constructor is used. getOutline
 * reads the view stored at construction rather than the view argument it receives.
 */
package peltedor.ui

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider
import com.google.android.material.chip.Chip

// Type 0 outlines a status view as a rounded rect, type 1 uses the chip's drawable.
internal class OutlineProvider private constructor(
    private val type: Int,
    private val view: View
) : ViewOutlineProvider() {

    constructor(statusView: AnimatedStatusView) : this(0, statusView)

    constructor(chip: Chip) : this(1, chip)

    override fun getOutline(view: View, outline: Outline) {
        when (type) {
            0 -> {
                val rect = Rect()
                // This cast holds because type 0 is only set by the AnimatedStatusView
                // constructor.
                val storyGroupIconLayout = (this@OutlineProvider.view as AnimatedStatusView)
                // roundOut expands the fractional rect to the enclosing integer rect.
                storyGroupIconLayout.outlineRect.roundOut(rect)

                // A radius of half the width turns a square rect into a circle; e.g. 40 wide gives
                // radius 20.
                outline.setRoundRect(rect, rect.width() / 2f)
            }

            else -> {
                // This cast holds because type 1 is only set by the Chip constructor.
                val buttonsLayoutItem = (this@OutlineProvider.view as Chip)
                val customOutline = buttonsLayoutItem.chipDrawable
                if (customOutline != null) {
                    customOutline.getOutline(outline)
                } else {
                    // Without a drawable the outline is made fully transparent.
                    outline.setAlpha(0f)
                }
            }
        }
    }
}
