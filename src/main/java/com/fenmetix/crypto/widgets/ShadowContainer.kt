/*
 * ViewGroup that holds exactly one child, centres it, and sizes itself to leave at least minMargin
 * plus one pixel around it. Before the children are drawn, it paints a filled rounded rectangle
 * with a shadow layer at the child's bounds, so the shadow spreads into that margin. The
 * constructor reads colour, blur radius, offsets, corner radius, minimum margin and the enable
 * flag from attributes, and initPaint builds the Paint from them. initPaint runs again when the
 * colour changes.
 */
package com.fenmetix.crypto.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.fenmetix.crypto.R
import app.analytics.resolveThemeColor

class ShadowContainer : ViewGroup {
    /**
     * Nullable only until initPaint runs at the end of the constructor, which is why dispatchDraw
     * can use !!.
     */
    private var shadowPaint: Paint? = null
    private var shadowColor: Int

    private val shadowRadius: Float
    /**
     * Margins in XML that are smaller than this are raised to it in onMeasure.
     */
    private val minMargin: Float

    private val cornerRadius: Float
    private val shadowDx: Float
    private val shadowDy: Float

    /**
     * Redraws immediately on change; the constructor also assigns it through this setter.
     */
    var enableShadow = true
        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0, 0) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowContainer)
        // Without the attribute, the colour comes from the theme's cardShadowColor.
        shadowColor = typedArray.getColor(R.styleable.ShadowContainer_containerShadowColor, R.attr.cardShadowColor.resolveThemeColor(context, true))
        shadowRadius = typedArray.getDimension(R.styleable.ShadowContainer_containerShadowRadius, 0f)
        minMargin = typedArray.getDimension(R.styleable.ShadowContainer_containerMinMargin, 0f)
        cornerRadius = typedArray.getDimension(R.styleable.ShadowContainer_containerCornerRadius, 0f)
        shadowDx = typedArray.getDimension(R.styleable.ShadowContainer_containerShadowDx, 0f)
        shadowDy = typedArray.getDimension(R.styleable.ShadowContainer_containerShadowDy, 0f)
        enableShadow = typedArray.getBoolean(R.styleable.ShadowContainer_containerEnableShadow, true)
        typedArray.recycle()
        initPaint()
    }

    /** The alerts list's rows (alerts.AlertViewHolder) draw their shadow in the light theme only. */
    fun setApplyDarkBackgroundEnabled(enabled: Boolean) = setShadowEnabled(enabled)

    /** The gas options sheet's slippage boxes: the picked one draws its shadow. */
    fun setActive(active: Boolean) = setShadowEnabled(active)

    /**
     * forceLayout only marks the view for layout; the redraw comes from the enableShadow setter's
     * invalidate.
     */
    fun setShadowEnabled(enabled: Boolean) {
        enableShadow = enabled
        forceLayout()
    }

    private fun initPaint() {
        shadowPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = shadowColor
            // The fill and the shadow share one colour, so the rectangle under the child is
            // painted in shadowColor as well.
            setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (enableShadow) {
            // The shadow layer is drawn on a software layer; once switched, the view stays on it
            // even after the shadow is disabled.
            if (layerType != LAYER_TYPE_SOFTWARE) {
                setLayerType(LAYER_TYPE_SOFTWARE, null)
            }
            // Uses the child's laid-out bounds from onLayout, so this must run after layout.
            val child: View = getChildAt(0)
            val l = child.left
            val t = child.top
            val r = child.right
            val b = child.bottom
            canvas.drawRoundRect(
                l.toFloat(),
                t.toFloat(),
                r.toFloat(),
                b.toFloat(),
                cornerRadius,
                cornerRadius,
                shadowPaint!!
            )
        }

        // Children are drawn after the shadow, so the child covers the filled rectangle.
        super.dispatchDraw(canvas)
    }

    /**
     * Producing the nested LayoutParams lets XML margins be parsed; onMeasure casts the child's
     * params to this type.
     */
    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(layoutParams: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return LayoutParams(layoutParams)
    }

    /**
     * Centres the child in this view's measured size; for example, parent 201 and child 150 give
     * left 25 and right 175, keeping the width at 150.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val view = getChildAt(0)
        val parentWidth = measuredWidth
        val parentHeight = measuredHeight
        val width = view.measuredWidth
        val height = view.measuredHeight
        val left = (parentWidth - width) / 2
        val top = (parentHeight - height) / 2
        val right = (parentWidth + width) / 2
        val bottom = (parentHeight + height) / 2
        view.layout(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure first takes this view's size from the specs; the code below then adjusts
        // it to fit the child.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Throws IllegalStateException unless there is exactly one child.
        check(childCount == 1) { "子View只能有一个" }
        var parentWidth = measuredWidth
        var parentHeight = measuredHeight
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        var width: Int
        var height: Int
        var modeChildWidth: Int
        var modeChildHeight: Int

        val child = getChildAt(0)
        val layoutParams = child.layoutParams as LayoutParams
        // Each margin becomes max(XML margin, minMargin) plus 1, truncated: with minMargin 8.5, a
        // margin of 4 becomes 9 and a margin of 12 becomes 13.
        val bottomMargin = (layoutParams.bottomMargin.toFloat().coerceAtLeast(minMargin) + 1f).toInt()
        val leftMargin = (layoutParams.leftMargin.toFloat().coerceAtLeast(minMargin) + 1f).toInt()
        val rightMargin = (layoutParams.rightMargin.toFloat().coerceAtLeast(minMargin) + 1f).toInt()
        val topMargin = (layoutParams.topMargin.toFloat().coerceAtLeast(minMargin) + 1f).toInt()

        // An unspecified parent passes its spec size through, unbounded, so the child chooses its
        // own size.
        if (modeWidth == MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec)
            modeChildWidth = MeasureSpec.UNSPECIFIED
        } else {
            // MATCH_PARENT gets the space left after margins as an exact size, WRAP_CONTENT gets
            // it as an upper bound, and a fixed size is passed exactly, ignoring margins.
            if (ViewGroup.LayoutParams.MATCH_PARENT == layoutParams.width) {
                width = parentWidth - leftMargin - rightMargin
                modeChildWidth = MeasureSpec.EXACTLY
            } else if (ViewGroup.LayoutParams.WRAP_CONTENT == layoutParams.width) {
                width = parentWidth - leftMargin - rightMargin
                modeChildWidth = MeasureSpec.AT_MOST
            } else {
                width = layoutParams.width
                modeChildWidth = MeasureSpec.EXACTLY
            }
        }

        if (modeHeight == MeasureSpec.UNSPECIFIED) {
            height = MeasureSpec.getSize(heightMeasureSpec)
            modeChildHeight = MeasureSpec.UNSPECIFIED
        } else {
            if (ViewGroup.LayoutParams.MATCH_PARENT == layoutParams.height) {
                height = parentHeight - bottomMargin - topMargin
                modeChildHeight = MeasureSpec.EXACTLY
            } else if (ViewGroup.LayoutParams.WRAP_CONTENT == layoutParams.height) {
                height = parentHeight - bottomMargin - topMargin
                modeChildHeight = MeasureSpec.AT_MOST
            } else {
                height = layoutParams.height
                modeChildHeight = MeasureSpec.EXACTLY
            }
        }
        // measureChild treats these specs as this view's own and combines them with the child's
        // layout params, after subtracting padding.
        measureChild(
            child,
            MeasureSpec.makeMeasureSpec(width, modeChildWidth),
            MeasureSpec.makeMeasureSpec(height, modeChildHeight))

        val parentWidthMode = MeasureSpec.getMode(widthMeasureSpec)
        val parentHeightMode = MeasureSpec.getMode(heightMeasureSpec)
        val childHeight = child.measuredHeight
        val childWidth = child.measuredWidth
        // Under AT_MOST this view wraps the child plus margins; under EXACTLY or UNSPECIFIED it
        // keeps the size from super.
        if (parentHeightMode == MeasureSpec.AT_MOST) {
            parentHeight = childHeight + topMargin + bottomMargin
        }
        if (parentWidthMode == MeasureSpec.AT_MOST) {
            parentWidth = childWidth + leftMargin + rightMargin
        }
        // Guarantees minMargin on both sides; for example, minMargin 10, child width 100 and
        // parent width 110 give a width of 120.
        val minParentWidth = 2 * minMargin + childWidth
        if (parentWidth < minParentWidth) {
            parentWidth = minParentWidth.toInt()
        }
        val minParentHeight = 2 * minMargin + childHeight
        if (parentHeight < minParentHeight) {
            parentHeight = minParentHeight.toInt()
        }
        // The measured size is set again only when it differs from what super chose.
        if (parentHeight != measuredHeight || parentWidth != measuredWidth) {
            setMeasuredDimension(parentWidth, parentHeight)
        }
    }

    /**
     * The paint takes the new colour only when initPaint rebuilds it, and the change shows on the
     * next draw pass.
     */
    fun setShadowColor(color: Int) {
        shadowColor = color
        initPaint()
        forceLayout()
    }

    /**
     * Gives the child margin fields, which onMeasure reads when it computes the space around it.
     */
    class LayoutParams : MarginLayoutParams {
        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }
}
