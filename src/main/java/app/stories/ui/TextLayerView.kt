/*
 * Renders one story text layer: bind stores the layer and applies its text and font, and
 * updateLayout scales text size, line height and layer bounds from percentages of the safe frame
 * and places a styled static text view. For animated schemes, show hides that static view and
 * createTextLayers rebuilds its laid-out lines as rows of invisible per-box, per-word or
 * per-letter views, or rolling counters, that a posted runnable animates. applyBackground is
 * shared by both paths, so SHARP, SOFT, ROUND and RETRO styling looks the same on static and
 * animated text. bind must run with a text layer before updateLayout, applyBackground or
 * createTextLayers, because they read the lateinit layer.
 */
package app.stories.ui

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.updateLayoutParams
import com.fentavio.peltedor.config.STRConfig
import com.fentavio.peltedor.config.styling.BackgroundStyle
import com.fentavio.peltedor.config.styling.TextDecoration
import com.fentavio.peltedor.data.AnimationMode
import com.fentavio.peltedor.data.AnimationSort
import com.fentavio.peltedor.data.PeltedorLayerItem
import com.fentavio.peltedor.data.PeltedorTextLayer
import com.fentavio.peltedor.util.font.FontInfo
import compat.TextViewApiHelper
import drawables.getBackgroundGradientDrawable
import spans.toSpannable
import textstyle.resetStyle
import app.styled.StyledTextView
import widgets.CounterView
import widgets.LayerAccessibilityDelegate
import kotlin.math.ceil
import kotlin.math.floor

/**
 * The layer's text and background are drawn inside textContainer, which is placed within this view
 * by the layer's alignment and gravity indices.
 */
internal class TextLayerView(context: Context, private val config: STRConfig) :
    BaseLayerView(context) {

    /**
     * Child clipping is off so padding, backgrounds and the offset retro shadow can extend past a
     * child's own bounds.
     */
    private val textContainer: FrameLayout by lazy {
        FrameLayout(context).apply {
            clipChildren = false
            clipToPadding = false
        }
    }

    private lateinit var peltedorLayer: PeltedorTextLayer
    /**
     * Solid block in the text color, placed at the container's top-left behind the text, which
     * applyBackground shifts down and right by margin to read as an offset shadow.
     */
    private val retroBackground: View
        by lazy {
            View(context)
        }

    private val textView: StyledTextView
        by lazy {
            // (R8's initializer: ViewFactory2 kind 19, a text view with no selection, hyphenation, padding or shadow.)
            ViewFactory2(context, 19)() as StyledTextView
        }

    /**
     * Views handed to the animation; null until createTextLayers runs, and set back to null by
     * reset.
     */
    var animatableTextViews: MutableList<View>? = null

    /**
     * Indexed by the layer's alignmentIndex, like the two gravity lists below, so that index must
     * be 0, 1 or 2.
     */
    private val textAlignments = listOf(
        TEXT_ALIGNMENT_GRAVITY,
        TEXT_ALIGNMENT_CENTER,
        TEXT_ALIGNMENT_VIEW_END
    )
    private val horizontalGravities = listOf(Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT)
    private val verticalGravities = listOf(Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM)
    /**
     * These five values are in pixels and stay 0 until updateLayout derives them from the safe
     * frame.
     */
    private var textSize: Float = 0F
    private var lineHeight: Int = 0
    private var margin: Int = 0
    private var layerHeight: Int = 0
    private var layerWidth: Int = 0

    /**
     * Box mode, including no scheme at all, keeps the static text and reports the layer as loaded
     * at once; any other mode, and counters in any mode, hide the static text and build animated
     * copies in a later main-thread message, after the pending layout pass, so lineCount and the
     * line layout of textView are ready to read.
     */
    override fun show() {
        if ((peltedorLayerItem.animationScheme?.mode ?: AnimationMode.Box) == AnimationMode.Box
            && peltedorLayerItem.animationScheme?.type != "counter") {
            onLayerLoad(this, null)
        } else {
            textView.visibility = INVISIBLE
            Handler(Looper.getMainLooper()).post {
                createTextLayers()
            }
        }
    }

    /**
     * Counter views animate their inner text view as well, so both are cleared before all children
     * are removed.
     */
    override fun reset() {
        animatableTextViews?.forEach { view ->
            if (peltedorLayerItem.animationScheme?.type == "counter") {
                (view as? CounterView)?.textView?.clearAnimation()
            }
            view.clearAnimation()
        }

        removeAllViews()
        animatableTextViews = null
    }


    /**
     * Animatable text view creation from the given TextView
     *
     * ---------------------
     * | This is -
     * | the text -
     * | here  -
     * ---------------------
     *
     * viewMatrix = {
     *  { "This is" ...},
     *  { "the text" ... },
     *  { "here" ... }
     * }
     *
     */
    fun createTextLayers() {
        // Members are copied into locals once, so every cell below uses the same size, line height
        // and style source.
        val context = context
        val textView = this.textView
        val peltedorLayerItem = peltedorLayerItem
        val textSize = textSize
        val lineHeight = lineHeight
        animatableTextViews = mutableListOf<View>()

        val animationScheme = peltedorLayerItem.animationScheme
        val isCounterAnimationScheme = animationScheme?.type == "counter"
        val layer = peltedorLayerItem.peltedorLayer as? PeltedorTextLayer

        // Each row is one laid-out line of textView. Box mode keeps the whole line as one cell,
        // Word mode splits right after each whitespace so words keep their trailing space ("This
        // is" becomes "This ", "is"), and every other mode yields one cell per character.
        val contentMatrix: List<List<String>> =
            if (animationScheme?.mode != AnimationMode.Box || isCounterAnimationScheme) {
                // Create ViewMatrix
                try {
                    val contents = textView.text?.takeIf {
                        !it.isNullOrEmpty()
                    }?.let {
                        val resultList = mutableListOf<List<String>>()
                        for (i in 0 until (textView.lineCount)) {
                            val start = textView.layout.getLineStart(i)
                            val end = textView.layout.getLineEnd(i)
                            // Trim spaces from the line
                            var line = textView.text.subSequence(start, end).trim()

                            textView.layout.takeIf {
                                // When a line is cut by maxLines ellipsizing, only the visible
                                // part up to the ellipsis start is kept, and "..." is appended so
                                // the animated copy still shows a truncation mark.
                                it.getEllipsisCount(i) > 0
                            }?.also {
                                line =
                                    "${line.subSequence(0, (textView.layout.getEllipsisStart(i))).toString()}..."
                            }
                            when (animationScheme?.mode) {
                                AnimationMode.Box -> resultList.add(listOf(line.toString()))
                                AnimationMode.Word -> resultList.add(Regex("(?<=\\s)").split(line, 0).toList())
                                else -> resultList.add(line.map { char ->
                                    char.toString()
                                })
                            }
                        }
                        resultList
                    }

                    // An empty or null text gives no rows, so only an empty container is added.
                    contents ?: emptyList()
                } catch (e: Exception) {
                    // If reading the layout fails, the static text is shown again so the layer
                    // does not stay blank.
                    textView.visibility = VISIBLE
                    emptyList()
                }
            } else {
                // A plain Box scheme builds no rows here.
                emptyList()
            }

        // Rows follow the same alignment as the static text; a missing layer falls back to start.
        val horizontalAlignment = when (layer?.alignmentIndex) {
            1 -> Gravity.CENTER
            2 -> Gravity.END
            else -> Gravity.START
        }

        // Vertical stack of horizontal rows, one per line, with no padding so the cells sit where
        // the static glyphs did.
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, 0, 0, 0)
        }
        contentMatrix.forEach { contents ->
            val contentLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = horizontalAlignment
                setPadding(0, 0, 0, 0)
            }

            contents.forEachIndexed { index, content ->
                val start = content.toSpannable(layer)
                // A counter cell holds a column of lines that rolls to the real character. For a
                // digit at index i it gets i*3+8 random digits plus the real one, appended last
                // for Ascending and first otherwise; index 0 gives 9 lines and index 2 gives 15,
                // so later digits roll longer. Non-digits get just themselves.
                val animatedTextView = if (isCounterAnimationScheme)
                    CounterView(context).also { counterView ->
                        val char = start.toString()
                        counterView.isNumeric = TextUtils.isDigitsOnly(char)
                        val numbers =
                            if (counterView.isNumeric) {
                                (0 until (index * 3 + 8)).map {
                                    (0..9).random().toString()
                                }.toMutableList().also {
                                    if (animationScheme?.sort == AnimationSort.Ascending) {
                                        it.add(char)
                                    } else {
                                        it.add(0, char)
                                    }
                                }.toList()
                            } else {
                                listOf(char)
                            }

                        (TextUtils.join("\n", numbers)).let { text ->
                            counterView.textView.text =
                                text.toSpannable(layer)
                        }
                    }
                else AppCompatTextView(context).apply {
                    // Plain cells start fully transparent, so nothing shows before the animation
                    // reveals them.
                    text = start
                    alpha = 0f
                    maxLines = 1
                }

                val animatedLabel = if (isCounterAnimationScheme)
                    (animatedTextView as? CounterView)?.textView
                else
                    animatedTextView as? AppCompatTextView

                // Each label copies the static view's typeface, line height, alignment and pixel
                // text size, and clears padding, shadow and background, so a row lines up with the
                // line it replaces; with no layer the color falls back to opaque white.
                animatedLabel?.apply {
                    this.resetStyle()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        TextViewApiHelper.configure(this)
                    }
                    setTextColor(layer?.textColor?.color ?: 0xFFFFFFFF.toInt())
                    isClickable = false
                    typeface = textView.typeface
                    this.lineHeight = lineHeight
                    includeFontPadding = false
                    setTextAlignment(textView.textAlignment)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    setTextIsSelectable(false)
                    setBackgroundColor(Color.TRANSPARENT)
                    setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
                    setPadding(0, 0, 0, 0)
                }

                animatableTextViews?.add(animatedTextView)
                // Each cell is as tall as one static text line, so row heights match the original
                // line spacing.
                contentLayout.addView(
                    animatedTextView,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        textView.lineHeight
                    )
                )
            }
            container.addView(
                contentLayout,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }

        val backgroundView = container as View
        // The container gets the static view's height and minimum width, and the same right-bottom
        // gravity, so it covers the static text exactly.
        textContainer.addView(
            backgroundView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                textView.height
            ).apply {
                gravity = Gravity.RIGHT or Gravity.BOTTOM
            }
        )
        backgroundView.minimumWidth = textView.width
        // Called after the container is added to textContainer, because the RETRO style updates
        // FrameLayout layout params on the view it styles.
        applyBackground(backgroundView, true)

        // Posting on the container defers the animation until it has been laid out;
        // letter-by-letter animation gets a shorter delay value than the other modes.
        backgroundView.post(
            TextAnimationRunnable(
                view = this,
                delay = if (this.peltedorLayerItem.animationScheme?.mode == AnimationMode.Letter) 50 else 200
            )
        )
    }

    /**
     * Pads by a third of the text size vertically and half horizontally (text size 48 gives 16 and
     * 24), and sets the corner radius to half the line height.
     */
    private fun setRoundBackground(backgroundView: View) {
        val verticalPadding = (this.textSize / 3).toInt()
        val horizontalPadding = (this.textSize / 2).toInt()

        val radius = (this.lineHeight / 2).toFloat()

        backgroundView.also { bgView ->
            with(getBackgroundGradientDrawable(this.peltedorLayer.backgroundColor.color, radius)) {
                bgView.setPadding(
                    horizontalPadding,
                    verticalPadding,
                    horizontalPadding,
                    verticalPadding
                )
                bgView.background = this
            }
        }
    }

    /**
     * Same padding as the round style but a flat rectangle in the background color, with no corner
     * radius.
     */
    private fun setSharpBackground(backgroundView: View) {
        val verticalPadding = (this.textSize / 3).toInt()
        val horizontalPadding = (this.textSize / 2).toInt()

        backgroundView.also { bgView ->
            with(bgView) {
                setPadding(
                    horizontalPadding,
                    verticalPadding,
                    horizontalPadding,
                    verticalPadding
                )
                setBackgroundColor(this@TextLayerView.peltedorLayer.backgroundColor.color)
            }
        }
    }

    /**
     * Same padding as the round style with a smaller radius, a third of the line height (line
     * height 60 gives 20).
     */
    private fun setSoftBackground(backgroundView: View) {
        val verticalPadding = (this.textSize / 3).toInt()
        val horizontalPadding = (this.textSize / 2).toInt()

        val radius = (this.lineHeight / 3).toFloat()

        backgroundView.also { bgView ->
            with(getBackgroundGradientDrawable(this.peltedorLayer.backgroundColor.color, radius)) {
                bgView.setPadding(
                    horizontalPadding,
                    verticalPadding,
                    horizontalPadding,
                    verticalPadding
                )
                bgView.background = this
            }
        }
    }

    /**
     * Sizes are percentages of the safe frame's height, and layer width of its width. With height
     * 1000, textSize 5 and lineHeight 6 give 50 px text, 60 px lines and a margin of 50/8 = 6 px;
     * text size is floored while layer bounds are rounded up so the box never ends up smaller than
     * the share it is given.
     */
    override fun updateLayout(safeFrame: SafeFrame) {
        val containerWidth = safeFrame.width()
        val containerHeight = safeFrame.height()

        val baseHeight = this.peltedorLayer.textSize ?: 0f
        this.textSize = floor(baseHeight / 100f * containerHeight)

        val baseLineHeight = this.peltedorLayer.lineHeight ?: 0f
        this.lineHeight = (baseLineHeight / 100f * containerHeight).toInt()

        margin = (this.textSize / 8).toInt()

        this.layerHeight = ceil(
            this.peltedorLayerItem.h / 100f * containerHeight
        ).toInt()
        this.layerWidth = ceil(
            this.peltedorLayerItem.w / 100f * containerWidth
        ).toInt()

        val layoutParams = FrameLayout.LayoutParams(
            this.layerWidth, this.layerHeight
        )

        // Laid out again in a new safe frame (DispatchRunnable 12), the text goes back in its place, not twice.
        removeView(this.textContainer); this.textContainer.removeView(textView)
        // textContainer hugs its content and is placed inside the layer box by horizontal and
        // vertical gravity from the two indices.
        addView(
            this.textContainer, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity =
                    horizontalGravities[this@TextLayerView.peltedorLayer.alignmentIndex] or
                            verticalGravities[this@TextLayerView.peltedorLayer.gravityIndex]
            })

        this.textContainer.addView(
            textView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.RIGHT or Gravity.BOTTOM
            }
        )

        // Sets the layer's position from its point and the safe frame offsets before the params
        // are applied.
        positionLayoutParams(
            layoutParams,
            this.peltedorLayerItem.point.x,
            this.peltedorLayerItem.point.y,
            safeFrame.offsetX(),
            safeFrame.offsetY()
        )
        this.layoutParams = layoutParams

        this.textView.setTextColor(peltedorLayer.textColor.color)
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize)
        this.textView.lineHeight = this.lineHeight
        this.textView.textAlignment = textAlignments[this.peltedorLayer.alignmentIndex]
        this.textView.includeFontPadding = false
        // Decorations span the whole text; UNDERLINE_AND_STRIKE_THROUGH meets both conditions and
        // gets both spans.
        this.textView.text = SpannableString(this.peltedorLayer.text).apply {
            if (this@TextLayerView.peltedorLayer.decoration == TextDecoration.UNDERLINE ||
                this@TextLayerView.peltedorLayer.decoration == TextDecoration.UNDERLINE_AND_STRIKE_THROUGH
            ) {
                setSpan(UnderlineSpan(), 0, peltedorLayer.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            if (this@TextLayerView.peltedorLayer.decoration == TextDecoration.STRIKE_THROUGH ||
                this@TextLayerView.peltedorLayer.decoration == TextDecoration.UNDERLINE_AND_STRIKE_THROUGH
            ) {
                setSpan(StrikethroughSpan(), 0, peltedorLayer.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        // A maxLines value truncates the static text with an end ellipsis; createTextLayers reads
        // that ellipsis when building rows.
        this.peltedorLayer.maxLines?.let {
            val maxLines = it.toInt()
            this.textView.maxLines = maxLines
            this.textView.ellipsize = TextUtils.TruncateAt.END
        }

        // Only Box mode, or no scheme, counts as animation here, which controls whether the RETRO
        // shadow is attached to the static view.
        val isBoxAnimation =
            (this.peltedorLayerItem.animationScheme?.mode ?: AnimationMode.Box) == AnimationMode.Box
        this.applyBackground(
            view = this.textView,
            animation = isBoxAnimation
        )
    }

    /**
     * view must already be a child of a FrameLayout for RETRO, since that style updates
     * FrameLayout layout params. Styles other than the four listed leave the view untouched.
     */
    fun applyBackground(view: View, animation: Boolean) {
        when (this.peltedorLayer.backgroundStyle) {
            BackgroundStyle.SHARP ->
                setSharpBackground(view)

            BackgroundStyle.SOFT ->
                setSoftBackground(view)

            BackgroundStyle.ROUND ->
                setRoundBackground(view)

            // RETRO pushes the text down and right by margin, pads it by a third of the text size
            // on every side, and fills it with the background color while the shadow block takes
            // the text color.
            BackgroundStyle.RETRO -> {
                val textPadding = (this.textSize / 3).toInt()

                with(view) {
                    updateLayoutParams<FrameLayout.LayoutParams> {
                        topMargin = margin
                        leftMargin = margin
                    }
                    setPadding(
                        textPadding,
                        textPadding,
                        textPadding,
                        textPadding
                    )
                }

                this.retroBackground.setBackgroundColor(this.peltedorLayer.textColor.color)
                view.setBackgroundColor(this.peltedorLayer.backgroundColor.color)

                // The retro shadow is added only once, behind the text
                if (animation) {
                    if (this.retroBackground.parent == null) {
                        view.measure(
                            MeasureSpec.makeMeasureSpec(
                                this.layerWidth,
                                MeasureSpec.AT_MOST
                            ),
                            MeasureSpec.makeMeasureSpec(
                                this.layerHeight,
                                MeasureSpec.AT_MOST
                            )
                        )
                        textContainer.addView(
                            this.retroBackground,
                            FrameLayout.LayoutParams(
                                this.textView.measuredWidth,
                                this.textView.measuredHeight
                            ).apply { gravity = Gravity.TOP or Gravity.LEFT })
                        view.bringToFront()
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Non-text layers are ignored; the layer must be stored before the item because the rest of
     * bind reads it.
     */
    fun bind(peltedorLayerItem: PeltedorLayerItem) {
        this.peltedorLayer = (peltedorLayerItem.peltedorLayer as? PeltedorTextLayer) ?: return
        this.peltedorLayerItem = peltedorLayerItem

        val textView = this.textView

        textView.text = this.peltedorLayer.text
        this.rotation = peltedorLayerItem.rotation

        val layerFont = peltedorLayer.font
        // A missing font or one named Inter is replaced by the story's interactive typeface when
        // the config has one; if no font results at all, a FontInfo with a null font is used.
        val customFont: FontInfo? = if ((layerFont == null || layerFont.name == "Inter") &&
            config.story.interactiveTypeface != null) {
            FontInfo(config.story.interactiveTypeface, 3)
        } else {
            peltedorLayer.font
        }

        textView.applyFont(customFont ?: FontInfo(null, 7), ::failed)
    }

    /**
     * The layer is exposed to accessibility services as an element of its own with its delegate.
     */
    init {
        this.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        androidx.core.view.ViewCompat.setAccessibilityDelegate(this, LayerAccessibilityDelegate(0))
    }
}
