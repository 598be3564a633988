/*
 * Draws a 220° gauge that opens at the bottom, made of a wide themed track, coloured sections
 * placed by percent, an amount in the middle, 0 and 100 labels and a rotated needle bitmap.
 * setSections and needlePercent supply the data, and onDraw computes all the geometry from the
 * current width and height. drawRoundCap adds the rounded ends that arcs drawn with the default
 * butt stroke cap lack. Neither setter calls invalidate, so new data appears only on the next
 * draw.
 */
package com.fenmetix.crypto.portfolio_analytics.components.custom_view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.models.model.GaugeChartDataModel
import extensions.dpToPx
import extensions.resolveThemeColor
import formatting.formatAmount
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class GaugeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs, 0) {

    /**
     * Canvas angles run clockwise from 3 o'clock, so the arc runs from 160° over the top to 380°
     * (20°), leaving a 140° gap at the bottom.
     */
    private val startAngle = 160f
    private val sweepAngle = 220f
    private val sections = ArrayList<GaugeChartDataModel>()
    private val sectionPaint: Paint
    private val needlePaint: Paint
    private val needleBitmap: Bitmap? by lazy {
        BitmapFactory.decodeResource(
            context.resources, R.drawable.ic_gauge_needle
        )
    }
    private val trackPaint: Paint
    private val valuePaint: Paint
    private val fillPaint: Paint
    private val labelPaint: Paint
    /**
     * Read on every draw, both as the needle position in percent of the sweep and as the amount
     * text.
     */
    var needlePercent: Float = 0f

    init {
        // Enlarges the drawn gauge by 20% around the view's pivot, which is its centre by default;
        // the layout size stays the same.
        scaleX = 1.2f
        scaleY = 1.2f
        sectionPaint = Paint()
            .apply {
                style = Paint.Style.STROKE
                // Sections use the same radius as the 36dp track but a narrower stroke, so they
                // lie inside the track band.
                strokeWidth = dpToPx(16f, context)
                isAntiAlias = true
            }

        needlePaint = Paint()
            .apply {
                color = Color.WHITE
                strokeWidth = 10f
                isAntiAlias = true
            }

        trackPaint = Paint().apply {
            resolveThemeColor(
                R.attr.color_dim_lightning_bg,
                context,
                true
            ).also { color = it }
            style = Paint.Style.STROKE
            strokeWidth = dpToPx(36f, context)
            isAntiAlias = true
        }


        fillPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        valuePaint = Paint()
            .apply {
                resolveThemeColor(
                    R.attr.color_first_point,
                    context,
                    true
                ).also { color = it }
                textSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 32f, context.resources.displayMetrics
                )
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                textAlign = Paint.Align.CENTER
                isAntiAlias = true
            }

        labelPaint = Paint()
            .apply {
                resolveThemeColor(
                    R.attr.color_secondary_point,
                    context,
                    true
                ).also { color = it }
                textSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 13f, context.resources.displayMetrics
                )
                typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                textAlign = Paint.Align.CENTER
                isAntiAlias = true
            }

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Calculate center and radius
        val centerX = width / 2f
        val centerY = height / 2f
        // Example: a 300×240 view gives a centre of (150, 120) and a radius of 80.
        val radius = min(width, height) / 3f

        // Calculate bounds for the gauge arcs
        val arcBounds =
            RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius)

        // Draw the background track
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, trackPaint)

        // Define the start and end angles of the gauge
        val gaugeStartAngle = startAngle
        // With the fixed angles this is 380°, which the canvas treats as 20°.
        val gaugeEndAngle = startAngle + sweepAngle

        // Draw round caps for the gauge ends
        drawRoundCap(
            canvas, centerX, centerY, radius, gaugeStartAngle + 6.5f,
            dpToPx(36f, context), trackPaint.color, 5
        )
        // Like the call above, this draws a 36dp rounded square in the track colour, centred 6.5°
        // inside the arc's end, with a corner radius of one fifth of its side.
        drawRoundCap(
            canvas, centerX, centerY, radius, gaugeEndAngle - 6.5f,
            dpToPx(36f, context), trackPaint.color, 5
        )

        // Draw each section of the gauge with rounded caps
        val segmentBounds =
            RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius)
        val spacing = 12f // Adjust this value to control the space between segments

        // Half of the spacing is trimmed on each side of a boundary. With start 0f and end 50f the
        // arc runs from 166° to 264° (sweep 98). A following 50f to 100f section runs from 276° to
        // 374°, leaving a 12° gap.
        sections.forEach { section ->
            val sectionStart = (spacing / 2) + (section.start / 100) * sweepAngle
            val sectionSweep = ((section.end / 100) * sweepAngle) - sectionStart - (spacing / 2)

            sectionPaint.apply {
                // A null colour leaves the shared paint at whatever it last held: the previous
                // section's colour, or the paint default for the first section.
                section.color?.let { sectionColor ->
                    color = sectionColor
                }
            }
            canvas.drawArc(
                segmentBounds,
                gaugeStartAngle + sectionStart,
                sectionSweep,
                false,
                sectionPaint
            )

            // Draw round caps for the section start and end
            val sectionStartAngle = gaugeStartAngle + sectionStart
            val sectionEndAngle = sectionStartAngle + sectionSweep

            // Section caps are 16dp squares with a corner radius of one third of that, centred on
            // each end to round the arc's butt ends.
            drawRoundCap(
                canvas,
                centerX,
                centerY,
                radius,
                sectionStartAngle,
                sectionPaint.strokeWidth,
                sectionPaint.color,
                3
            )
            drawRoundCap(
                canvas,
                centerX,
                centerY,
                radius,
                sectionEndAngle,
                sectionPaint.strokeWidth,
                sectionPaint.color,
                3
            )
        }

        // Draw value in the center
        canvas.drawText(
            formatAmount("USD", needlePercent.toDouble()),
            centerX,
            centerY + dpToPx(50f, context),
            valuePaint
        )

        // Draw labels at start and end of gauge
        val endAngleX = centerX - radius * cos(Math.toRadians(startAngle.toDouble())).toFloat()
        val endAngleY =
            centerY + dpToPx(90f, context) - radius * sin(Math.toRadians(startAngle.toDouble())).toFloat()

        val startAngleX = centerX - radius * cos(Math.toRadians(gaugeEndAngle.toDouble())).toFloat()
        val startAngleY =
            centerY + dpToPx(90f, context) - radius * sin(Math.toRadians(gaugeEndAngle.toDouble())).toFloat()

        // The minus before cos mirrors each point across the vertical axis, so "0" lands on the
        // left near the gauge start and "100" on the right. Both sit at centreY + 90dp −
        // 0.342·radius; for radius 80 and centreX 150 their x values are 74.8 and 225.2.
        canvas.drawText("0", startAngleX, startAngleY, labelPaint)
        canvas.drawText("100", endAngleX, endAngleY, labelPaint)

        // Draw the needle pointer using the needle bitmap
        val needle = needleBitmap
        // needleBitmap is decoded once, on the first draw; if decoding returns null, no needle is
        // drawn.
        if (needle != null) {
            // Maps the percent onto the sweep: 50 gives 110° and 100 gives 220°.
            val angleToNeedle = sweepAngle * (needlePercent.toFloat() / 100)

            // Save the current canvas state
            canvas.save()

            // Rotate canvas to position the needle correctly
            canvas.translate(centerX, centerY)
            // The rotation is about the gauge centre and is relative to the direction the bitmap
            // is drawn in, so at 0 the needle points wherever the artwork points.
            canvas.rotate(angleToNeedle)

            // Adjust position to center the needle icon properly
            canvas.drawBitmap(
                needle,
                -needle.width / 2f,
                -needle.height / 2f,
                needlePaint
            )

            // Restore the canvas state
            canvas.restore()
        }
    }

    /**
     * Draws a filled rounded square centred on the circle at angleDegrees, rotated so its sides
     * follow the radius and the tangent. adj divides the side to give the corner radius, for
     * example 36dp / 5 at the track ends. Each call overwrites the colour of the shared fillPaint.
     */
    fun drawRoundCap(
        canvas: Canvas,
        centerX: Float,
        centerY: Float,
        radius: Float,
        angleDegrees: Float,
        strokeWidth: Float,
        color: Int,
        adj: Int
    ) {
        val angleRadians = Math.toRadians(angleDegrees.toDouble())
        val x = centerX + radius * cos(angleRadians).toFloat()
        // For 160° and radius 80 this is (centreX − 75.2, centreY + 27.4), below the horizontal
        // because canvas y grows downward.
        val y = centerY + radius * sin(angleRadians).toFloat()

        // Create a rectangle that represents the round cap
        val rect = RectF(
            -strokeWidth / 2, -strokeWidth / 2,
            strokeWidth / 2, strokeWidth / 2
        )

        fillPaint.color = color

        // save and restore undo the translate and rotate, so the drawing that follows is
        // unaffected.
        canvas.save()
        canvas.translate(x, y)
        canvas.rotate(angleDegrees)
        canvas.drawRoundRect(rect, strokeWidth / adj, strokeWidth / adj, fillPaint)
        canvas.restore()
    }

    /**
     * Set the sections for the gauge with their ranges and colors
     */
    fun setSections(newSections: List<GaugeChartDataModel>) {
        // Replaces every section. They are drawn in list order, so a later section paints over an
        // earlier one where they overlap.
        this.sections.clear()
        this.sections.addAll(newSections)
    }
}
