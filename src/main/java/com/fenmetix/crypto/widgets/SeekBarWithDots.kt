/*
 * Wraps an inflated seek bar and three dot images. Each progress change is first forwarded to the
 * progress listener, and then the dots are recoloured from the bar's current value. Releasing the
 * thumb reports the bar's progress to the stop-tracking listener. The accent and inactive theme
 * colours tint the dots, while the disabled colour is used only for the thumb in setSeekEnabled.
 */
package com.fenmetix.crypto.widgets

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenmetix.crypto.R
import app.analytics.resolveThemeColor

class SeekBarWithDots : ConstraintLayout {

    /**
     * All three colours are resolved once from the theme when the view is constructed.
     */
    private val activeColor = R.attr.accentColor.resolveThemeColor(context, true)
    private val inactiveColor = R.attr.inactiveControlColor.resolveThemeColor(context, true)
    private val disabledColor = R.attr.disabledControlColor.resolveThemeColor(context, true)
    private var lastProgress: Int = 0
    private val seekBar: AppCompatSeekBar
    private val firstDot: ImageView
    private val secondDot: ImageView
    private val thirdDot: ImageView
    /**
     * Only one callback of each kind is kept; a later setter call replaces the earlier one.
     */
    private var progressChangedListener: ((Int) -> Unit)? = null
    private var stopTrackingListener: ((Int) -> Unit)? = null

    constructor(pContext: Context, pAttrs: AttributeSet?) : super(pContext, pAttrs) {
        LayoutInflater.from(pContext).inflate(R.layout.layout_seek_bar_with_dots, this, true)
        seekBar = findViewById(R.id.seek_bar)
        firstDot = findViewById(R.id.first_dot)
        secondDot = findViewById(R.id.second_dot)
        thirdDot = findViewById(R.id.third_dot)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                // fromUser is ignored, so values set from code reach the listener too, and the
                // listener runs before the dots change colour.
                progressChangedListener?.invoke(progress)
                updateDots(dots = this@SeekBarWithDots)
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
                // Reports the bar's value when the touch ends, not the value of an intermediate
                // move.
                stopTrackingListener?.invoke(getProgress())
            }
        })
    }

    companion object {

        /**
         * Progress 0 makes every dot inactive, and progress 2 makes every dot active. For progress
         * 1, the first two dots are active and the third is inactive. Any other value leaves the
         * dots unchanged.
         */
        private fun updateDots(
            dots: SeekBarWithDots
        ) {
            // Reads the bar directly, which gives the same value the change callback just
            // received.
            val progress = dots.getProgress()
            if (progress == 0) {
                updateDotColor(dots, false, dots.firstDot)
                updateDotColor(dots, false, dots.secondDot)
                updateDotColor(dots, false, dots.thirdDot)
            } else if (progress == 1) {
                if (dots.lastProgress == 2) {
                    updateDotColor(dots, true, dots.firstDot)
                    updateDotColor(dots, true, dots.secondDot)
                    updateDotColor(dots, false, dots.thirdDot)
                } else {
                    updateDotColor(dots, true, dots.firstDot)
                    updateDotColor(dots, true, dots.secondDot)
                    updateDotColor(dots, false, dots.thirdDot)
                }
            } else if (progress == 2) {
                updateDotColor(dots, true, dots.firstDot)
                updateDotColor(dots, true, dots.secondDot)
                updateDotColor(dots, true, dots.thirdDot)
            }
            // Stored after every update, including for values outside 0–2.
            dots.lastProgress = dots.getProgress()
        }

        private fun updateDotColor(
            dots: SeekBarWithDots,
            active: Boolean,
            dot: ImageView
        ) {
            if (active) {
                // SRC_IN keeps the dot image's shape and alpha and replaces its colour.
                dot.setColorFilter(dots.activeColor, PorterDuff.Mode.SRC_IN)
            } else {
                dot.setColorFilter(dots.inactiveColor, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    /**
     * Only the thumb is tinted here; the dots keep their colours.
     */
    fun setSeekEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            seekBar.setEnabled(isEnabled)
            seekBar.getThumb().setColorFilter(PorterDuffColorFilter(this.activeColor, PorterDuff.Mode.SRC_IN))
        } else {
            seekBar.setEnabled(false)
            seekBar.getThumb().setColorFilter(PorterDuffColorFilter(this.disabledColor, PorterDuff.Mode.SRC_IN))
        }
    }

    fun setOnSeekBarProgressChanged(onProgressChanged: (Int) -> Unit) {
        this.progressChangedListener = onProgressChanged
    }

    fun setOnSeekBarStopTracking(onStopTracking: (Int) -> Unit) {
        this.stopTrackingListener = onStopTracking
    }

    /**
     * The dots are refreshed only through the change callback, so setting the value the bar
     * already has leaves them as they are.
     */
    fun setProgress(progress: Int) {
        seekBar.setProgress(progress)
    }

    fun getProgress(): Int {
        return seekBar.getProgress()
    }
}
