/*
 * A TextPaint that remembers the last brush, shadow, decoration, draw style and blend mode
 * applied, so each setter can skip unchanged values and keep cached shader state consistent. An
 * AndroidPaint wrapper is created lazily and reused for settings that go through it. A solid color
 * and a shader brush exclude each other: setting a color clears every shader field, and a null
 * brush clears them too.
 */
package app.text2

import state.ShaderState
import state.StateFactory
import geometry.Offset
import geometry.Size
import graphics.AndroidPaint
import graphics.Brush
import graphics.PaintUtils
import graphics.ShaderBrush
import graphics.Shadow
import graphics.SolidColor
import drawstyle.DrawStyle
import drawstyle.Fill
import drawstyle.Stroke
import textstyle.TextDecoration
import colorutil.ColorUtils
import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint

class ComposeTextPaint(flags: Int) : TextPaint(flags) {

    @JvmField
    var androidPaint: AndroidPaint? = null
    @JvmField
    var textDecoration: TextDecoration? = null
    @JvmField
    var blendMode = 0

    /**
     * Created on first use and cached, so every later call configures the same wrapper around this
     * paint.
     */
    fun getAndroidPaint(): AndroidPaint = androidPaint ?: AndroidPaint(this).also {
        androidPaint = it
    }

    fun setBlendMode(value: Int) {
        // Compared with the stored mode so that the wrapper is touched only when the mode actually
        // changes.
        if (!PaintUtils.isSameBlendMode(value, blendMode)) {
            getAndroidPaint().setAndroidBlendMode(value)
            blendMode = value
        }
    }

    @JvmField
    var shadow: Shadow? = null
    @JvmField
    var brush: Brush? = null
    @JvmField
    var shaderState: ShaderState? = null
    @JvmField
    var shaderSize: Size? = null
    @JvmField
    var drawStyle: DrawStyle? = null

    fun applyBrush(brush: Brush?, brushSize: Long, alpha: Float) {
        if (brush == null) {
            this.shaderState = null
            this.brush = null
            this.shaderSize = null
            shader = null
        } else if (brush is SolidColor) {
            setPaintColor(ColorUtils.scaleLong(alpha, brush.color))
        } else if (brush is ShaderBrush) {
            // Shader state is rebuilt only when the brush changes or the size differs from the
            // cached one; otherwise the earlier state is reused and set on the paint again.
            if (this.brush != brush || shaderSize?.let { Size.isSame(it.value, brushSize) } != true) {
                // the packed unspecified size creates no shader
                if (brushSize != 9205357640488583168L) {
                    this.brush = brush
                    this.shaderSize = Size(brushSize)
                    shaderState = StateFactory.deferAccess {
                        brush.createShader(
                            brushSize
                        )
                    }
                }
            }
            getAndroidPaint().setAndroidShader(shaderState?.value as Shader?)
            PaintAlpha.apply(this, alpha)
        }
    }

    fun setPaintColor(value: Long) {
        // 16L is the unspecified color
        if (value != 16L) {
            color = PaintUtils.toArgb(value)
            shaderState = null
            brush = null
            shaderSize = null
            shader = null
        }
    }

    fun setDrawStyle(value: DrawStyle?) {
        // A null value means no change, so the current style is kept; the shadow and decoration
        // setters treat null the same way.
        if (value == null) return
        if (drawStyle != value) {
            drawStyle = value
            if (value == Fill) {
                style = Paint.Style.FILL
            } else if (value is Stroke) {
                // Stroke style is set through the wrapper, and then the stroke's width, miter,
                // join, cap and path effect are copied onto the paint.
                getAndroidPaint().setAndroidStyle(1)
                getAndroidPaint().setStrokeWidth(value.width)
                getAndroidPaint().internalPaint.strokeMiter = value.miter
                getAndroidPaint().setStrokeJoin(value.join)
                getAndroidPaint().setStrokeCap(value.cap)
                getAndroidPaint().setPathEffect(value.pathEffect)
            }
        }
    }

    fun setShadow(value: Shadow?) {
        if (value == null) return
        if (shadow != value) {
            shadow = value
            if (value == Shadow.None) {
                clearShadowLayer()
            } else {
                // A zero radius is raised to Float.MIN_VALUE because Android's setShadowLayer
                // removes the shadow layer when the radius is 0.
                setShadowLayer(
                    if (value.radius == 0f) Float.MIN_VALUE else value.radius,
                    Offset.offsetX(value.offset),
                    Offset.offsetY(value.offset),
                    PaintUtils.toArgb(value.color)
                )
            }
        }
    }

    fun setTextDecoration(value: TextDecoration?) {
        if (value == null) return
        if (textDecoration != value) {
            this.textDecoration = value
            // bit 1 marks underline, bit 2 strike-through
            isUnderlineText = (value.mask or 1) == value.mask
            isStrikeThruText = (value.mask or 2) == value.mask
        }
    }
}
