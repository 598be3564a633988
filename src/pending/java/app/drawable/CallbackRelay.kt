/*
 * Forwards a drawable's invalidate and schedule requests to a target chosen by mode. Mode 0 sends
 * them to a WrapperDrawable, which acts on itself, and mode 1 sends them to an optional
 * Drawable.Callback. Other modes update a DrawablePainter's state and post frames through
 * mainHandler. The no-argument constructor gives mode 1 with no target, which drops every request
 * until the var target is assigned.
 */
package app.drawable

import android.graphics.drawable.Drawable

import com.google.accompanist.drawablepainter.DrawablePainter

import geometry.DrawSize
import painter.mainHandler
import sizes.SizePacker

class CallbackRelay(
    var target: Any?,
    val mode: Int) : Drawable.Callback {
        constructor() : this(null, 1)

        override fun invalidateDrawable(drawable: Drawable) {
            when (mode) {
                0 -> (target as WrapperDrawable).invalidateSelf()
                // Invalidation is not forwarded in this mode
                1 -> {}
                else -> {
                    val painter = target as DrawablePainter
                    // Bump the invalidation counter
                    painter.g.value++

                    // Store the drawable's intrinsic size, or the unspecified size
                    val wrapped = painter.f
                    // A negative intrinsic width or height means the drawable reports none, and
                    // then the fixed constant is stored. Otherwise SizePacker packs both sizes
                    // together; for example, 24 by 24 becomes one packed long.
                    painter.h.value = DrawSize(if (
                        wrapped.intrinsicWidth >= 0 &&
                        wrapped.intrinsicHeight >= 0
                    ) SizePacker.pack(
                        wrapped.intrinsicWidth,
                        wrapped.intrinsicHeight
                    ) else 9205357640488583168L)
                }
            }
        }

        override fun scheduleDrawable(drawable: Drawable, runnable: Runnable, whenMillis: Long) {
            when (mode) {
                0 -> (target as WrapperDrawable).scheduleSelf(runnable, whenMillis)
                // The original drawable is passed on, so the outer callback sees the real source
                // of the request.
                1 -> (target as Drawable.Callback?)?.scheduleDrawable(drawable, runnable, whenMillis)
                else -> mainHandler.value.postAtTime(runnable, whenMillis)
            }
        }

        override fun unscheduleDrawable(drawable: Drawable, runnable: Runnable) {
            when (mode) {
                0 -> (target as WrapperDrawable).unscheduleSelf(runnable)
                1 -> (target as Drawable.Callback?)?.unscheduleDrawable(drawable, runnable)
                else -> mainHandler.value.removeCallbacks(runnable)
            }
        }

    private fun notifyDrawable(drawable: Drawable) {
    }
}
