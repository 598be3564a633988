/*
 * Animates floating emoji labels: a head label whose scaleX swings on a sine wave, and a list of
 * labels that rise with growing speed until they pass the top of the bounds and are dropped.
 * doFrame advances this state on each Choreographer frame, reposts itself while the head or any
 * list label remains, and invalidates so that draw renders the head and then the list through
 * drawLabel.
 */
package app.ui.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.view.Choreographer
import app.peltedor.ui3.DrawableUtils
import com.fenmetix.crypto.R
import kotlin.math.sin

class FloatingLabelDrawable(val context: Context) :
    Drawable(),
    Choreographer.FrameCallback {

    val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    var textDrawable: EmojiDrawable? = null

    val textBounds = Rect()
    val largeSpacing =
        context.resources.getDimensionPixelSize(R.dimen.chart_floating_label_large_spacing)
    val mediumSpacing =
        context.resources.getDimensionPixelSize(R.dimen.chart_floating_label_medium_spacing)
    val baseOffset = context.resources.getDimensionPixelSize(R.dimen.chart_floating_label_base)

    val labels = ArrayList<EmojiConfig>()
    val finishedLabels = ArrayList<EmojiConfig>()

    var lastFrameTime: Long = 0
    var running: Boolean = false
    var headLabel: EmojiConfig? = null

    /**
     * Asks DrawableUtils for an emoji drawable on every call and uses label.alpha as a rotation
     * angle in degrees.
     */
    fun drawLabel(cv: Canvas, label: EmojiConfig) {
        textDrawable = DrawableUtils.createEmojiDrawable(
            context,
            label.mainEmoji,
            label.scaleY,
            label.alpha
        )

        val rotationMultiplier = 150
        val translationMultiplier = 100
        val textDrawableBounds = textBounds
        val saveCount = cv.save()

        // Near-upright case, alpha from -30 to 30: x is kept at 50 or more and shifted 100 further
        // right for negative angles, while y is offsetY + scaleX - 150 - scaleY / 2; e.g. offsetY
        // 500, scaleX -20 and scaleY 40 give 310.
        if (label.alpha >= -30 && label.alpha <= 30) {
            val labelXOffset = label.offsetX - textDrawableBounds.width() / 2f

            var rotationTextXOffset = if (labelXOffset < translationMultiplier / 2) {
                translationMultiplier / 2f
            } else {
                labelXOffset
            }
            var rotationTextYOffset =
                label.offsetY + label.scaleX - rotationMultiplier - label.scaleY / 2f

            if (label.alpha < 0) {
                rotationTextXOffset += translationMultiplier
            }

            // Rotation and translation are applied within a saved canvas state, so they do not
            // carry over to later labels in the same draw pass.
            cv.rotate(label.alpha, textDrawableBounds.centerX().toFloat(), label.offsetY)
            cv.translate(rotationTextXOffset, rotationTextYOffset)

            textDrawable?.draw(cv)
        } else {
            // Other angles lift the label by 150, or lower it by 150 when alpha is above 30 and at
            // most 90, and keep x at 100 or more.
            var rotationMap = rotationMultiplier
            if (label.alpha > 30 && label.alpha <= 3 * 30) {
                rotationMap = -rotationMultiplier
            }
            val labelXOffset = label.offsetX - textDrawableBounds.width() / 2f
            val rotationTextXOffset = if (labelXOffset < translationMultiplier) {
                translationMultiplier.toFloat()
            } else {
                labelXOffset
            }
            val rotationTextYOffset = label.offsetY + label.scaleX - rotationMap - label.scaleY / 2f

            cv.translate(rotationTextXOffset, rotationTextYOffset)
            textDrawable?.draw(cv)

            // This rotation comes after the draw and is undone by the restore below, so it
            // affects neither this label nor later ones.
            cv.rotate(label.alpha, textDrawableBounds.exactCenterX(), label.offsetY)
        }
        cv.restoreToCount(saveCount)
    }

    override fun doFrame(frameTimeNanos: Long) {
        val c = headLabel
        if (c != null) {
            // Sine of (milliseconds / 8) degrees scaled by 16, so scaleX swings 16 either side of
            // -baseOffset with a 2880 ms period.
            c.scaleX =
                (sin(Math.toRadians((System.currentTimeMillis() / 8).toDouble())) * 16 - baseOffset).toFloat()
        }

        val time = System.currentTimeMillis()

        val i = labels.iterator()
        // The first frame while lastFrameTime is zero only records the time, since there is no
        // interval yet.
        if (lastFrameTime != 0L) {
            // Elapsed time in units of 500 ms; a 16 ms frame gives 0.032, adding 32 to rotation,
            // which then moves offsetY up by rotation × 0.032.
            val ft = (time - lastFrameTime).toFloat() / 500f
            while (i.hasNext()) {
                val l = i.next()
                l.rotation += ft * 1000
                l.offsetY -= l.rotation * ft

                // A label is dropped once it rises more than twice its scaleY above the top of the
                // bounds, or at once if scaleY is negative.
                if (!(l.offsetY < bounds.top - 2 * l.scaleY) && !(l.scaleY < 0)) { // Label is still on screen
                    continue
                }

                // Removals are applied after the loop, so the list is not changed while it is
                // being iterated.
                finishedLabels.add(l)
            }

            if (finishedLabels.isNotEmpty()) {
                labels.removeAll(finishedLabels)
                finishedLabels.clear()
            }
        }
        lastFrameTime = time

        if (headLabel == null && labels.isEmpty()) {
            running = false
        } else {
            Choreographer.getInstance().postFrameCallback(this)
        }

        invalidateSelf()
    }

    // --------------------------- Drawable ---------------------------

    override fun draw(canvas: Canvas) {
        headLabel?.let { drawLabel(canvas, it) }

        for (i in 0..labels.size - 1) {
            drawLabel(canvas, labels[i])
        }
    }

    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        textPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
