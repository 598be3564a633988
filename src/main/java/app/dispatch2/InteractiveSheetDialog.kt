/*
 * Shows a bottom sheet with a rounded panel holding an image view and a localized info text, above
 * a full-width rounded button that shows caller-supplied text. The whole layout is built in the
 * constructor: every size is derived from the screen width, the views are nested (root holds panel
 * and button, panel holds image and text), styled, and then set as the dialog content. Dismissing
 * runs the supplied callback and then detaches all child views, so one instance lays out its
 * content only once.
 */
package app.dispatch2

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.locale.LocaleStrings
import app.peltedor.ui3.DimenConverter
import com.fenmetix.crypto.R
import com.fentavio.peltedor.config.STRConfig
import com.google.android.material.bottomsheet.BottomSheetDialog
import ui.ViewBackgrounds

class InteractiveSheetDialog(
    context: Context,
    config: STRConfig,
    arResultButtonText: String,
    val onDismiss: () -> Unit,
    localizationManager: LocaleStrings
) : BottomSheetDialog(
    context, R.style.PeltedorInteractiveSheetTheme
) {
    /**
     * The root and panel layouts are public, while the three leaf views stay private; each lazy
     * view is first created when init touches it.
     */
    val rootLayout: LinearLayout by lazy { LinearLayout(context) }
    private val infoTextView: AppCompatTextView by lazy { AppCompatTextView(context) }
    val contentLayout: LinearLayout by lazy { LinearLayout(context) }
    private val imageView: AppCompatImageView by lazy { AppCompatImageView(context) }
    private val buyNowButton: AppCompatButton by lazy { AppCompatButton(context) }

    init {
        // All sizes are derived from the screen width.
        val imageViewWidthHeight = (DimenConverter.screenRectPx.width() * 0.388).toInt()
        val imageViewTopBottomMargin = (DimenConverter.screenRectPx.width() * 0.07).toInt()
        val imageViewLeftRightMargin = (DimenConverter.screenRectPx.width() * 0.0445).toInt()
        val infoTextViewWidthHeight = ((imageViewWidthHeight) * 0.28).toInt()
        val textInfoViewMargin = ((infoTextViewWidthHeight) * 0.3).toInt()
        val infoTextViewTextSize = ((imageViewWidthHeight) * 0.135)
        val buyButtonBottomViewMargin =  (DimenConverter.screenRectPx.width() * 0.07).toInt()
        val buyButtonRightLeftMargin = (DimenConverter.screenRectPx.width() * 0.0445).toInt()
        // This value is the button height, not a font size; 1080 × 0.11388888888 is just under
        // 123, so toInt truncates it to 122.
        val buyButtonTextSize = (DimenConverter.screenRectPx.width() * 0.11388888888).toInt()
        val buyButtonTopMargin =  (DimenConverter.screenRectPx.width() * 0.027265).toInt()
        // From a 122 px button this is about 50.5, which gives a text size of about 42.9 px and a
        // stroke width of 2 px.
        val buyButtonWidthHeight = (buyButtonTextSize * 0.414)
        val lineStrokeWidth = (buyButtonTextSize * 0.024).toInt()

        rootLayout.apply {
            orientation = LinearLayout.VERTICAL
            // Each LayoutParams here is built reflectively through its (width, height) int
            // constructor; the panel fills the width and is exactly imageViewWidthHeight tall.
            addView(contentLayout, LinearLayout.LayoutParams::class.java.getConstructor(
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType).newInstance(MATCH_PARENT, imageViewWidthHeight).apply {
                topMargin = imageViewTopBottomMargin
                bottomMargin = imageViewTopBottomMargin
                leftMargin = imageViewLeftRightMargin
                rightMargin = imageViewLeftRightMargin
            })
            addView(buyNowButton, LinearLayout.LayoutParams::class.java.getConstructor(
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType).newInstance(MATCH_PARENT, buyButtonTextSize).apply {
                bottomMargin = buyButtonBottomViewMargin
                topMargin = buyButtonTopMargin
                rightMargin = buyButtonRightLeftMargin
                leftMargin = buyButtonRightLeftMargin
            })
        }

        contentLayout.apply {
            addView(imageView, LinearLayout.LayoutParams::class.java.getConstructor(
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType).newInstance(infoTextViewWidthHeight, infoTextViewWidthHeight).apply {
                topMargin = textInfoViewMargin
            })
            addView(infoTextView, LinearLayout.LayoutParams::class.java.getConstructor(
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType).newInstance(MATCH_PARENT, WRAP_CONTENT).apply {
                // With weight 1 the text takes the width left over beside the fixed-size image
                // view, inset by twice the side margin.
                weight = 1f
                leftMargin = imageViewLeftRightMargin * 2
                rightMargin = imageViewLeftRightMargin * 2
            })
            background = ViewBackgrounds.createBackground(this,
                Color.parseColor("#F5F5F5"), (imageViewWidthHeight * 0.1).toFloat(), (imageViewWidthHeight * 0.1).toFloat(), (imageViewWidthHeight * 0.1).toFloat(), (imageViewWidthHeight * 0.1).toFloat(), Color.parseColor("#F5F5F5"), 0)
        }

        infoTextView.apply {
            text = localizationManager.getString(R.string.peltedor_interactive_sheet_info)
            setTypeface(config.story.interactiveTypeface)
            // Line height uses the full computed size while the font is 85% of it, which leaves
            // some spacing between lines.
            setLineHeight((infoTextViewTextSize).toInt())
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is taken as raw pixels and is not
            // scaled again.
            setTextSize(0, (infoTextViewTextSize * 0.85).toFloat())
        }

        buyNowButton.apply {
            text = arResultButtonText
            setTypeface(config.story.interactiveTypeface)
            setTextSize(0, (buyButtonWidthHeight * 0.85).toFloat())
            // A corner radius of half the button height gives a pill shape.
            background = ViewBackgrounds.createBackground(this,
                Color.BLACK, (buyButtonTextSize / 2).toFloat(), (buyButtonTextSize / 2).toFloat(), (buyButtonTextSize / 2).toFloat(), (buyButtonTextSize / 2).toFloat(), Color.parseColor("#E0E0E0"), lineStrokeWidth)
        }

        setContentView(
            rootLayout, LinearLayout.LayoutParams::class.java.getConstructor(
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType).newInstance(MATCH_PARENT, WRAP_CONTENT).apply {
                // Bottom gravity keeps the content at the bottom of the sheet.
                gravity = Gravity.BOTTOM
            })
    }


    /**
     * The callback runs after the dialog is already dismissed.
     */
    override fun dismiss() {
        super.dismiss()
        onDismiss.invoke()
        // Init is the only place that adds children, so after these calls the instance has nothing
        // left to show if it is shown again.
        contentLayout.removeAllViews()
        rootLayout.removeAllViews()
    }
}
