/*
 * Builds one child view of the product panel's purchase bar per call, with mode choosing which
 * view. Each view reads the owner's layer settings and quantity only when it is built, so later
 * changes to them do not reach a view that already exists. Modes 0 and 5 give centred horizontal
 * containers, 1, 3 and 4 give images, and 2 and the fallback give single-line labels. The
 * container and both arrows send their taps back to the same ProductPanelView through
 * QuantityClickListener.
 */
package app.peltedor.product

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.fentavio.peltedor.data.PurchaseButtonIcon
import com.fenmetix.crypto.R

/**
 * Layer view creator.
 */
class LayerViewFactory(
    val context: Context,
    val owner: ProductPanelView,
    val mode: Int) : () -> View {
        /**
         * Any mode outside 0 to 5, including negative values, falls to the else branch and yields
         * the quantity label.
         */
        override fun invoke(): View = when (mode) {
            0 -> LinearLayout(context).apply {
                // A generated id keeps this container distinct from every other view in the same
                // hierarchy.
                this@apply.id = View.generateViewId()
                this@apply.orientation = LinearLayout.HORIZONTAL
                this@apply.gravity = Gravity.CENTER
                // A tap anywhere on the bar goes to mode 0 of QuantityClickListener. That mode
                // switches the panel to the loading style before calling onBuyNowClick.
                this@apply.setOnClickListener(QuantityClickListener(owner, 0))
            }
            1 -> AppCompatImageView(context, null).apply {
                setImageResource(PurchaseButtonIcon.drawableFor(owner.layer.bottomSheetPurchaseButtonIcon))
                scaleType = ImageView.ScaleType.FIT_XY
                // SRC_IN paints the icon's opaque pixels in the button's text colour, so the icon
                // and the label match.
                setColorFilter(owner.layer.bottomSheetPurchaseButtonTextColor.color, PorterDuff.Mode.SRC_IN)
                // GONE rather than INVISIBLE means a hidden icon takes no room in the row.
                visibility = if (owner.layer.isBottomSheetPurchaseButtonIconVisible) View.VISIBLE else View.GONE
            }
            2 -> AppCompatTextView(context, null).apply {
                this@apply.ellipsize = TextUtils.TruncateAt.END
                isSingleLine = true
                text = owner.layer.bottomSheetPurchaseButtonText
                includeFontPadding = false
                setHorizontallyScrolling(false)
                gravity = Gravity.CENTER
                setTextColor(owner.layer.bottomSheetPurchaseButtonTextColor.color)
                textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            }
            3 -> AppCompatImageView(context, null).apply {
                setImageResource(R.drawable.ic_arrow_up)
                scaleType = ImageView.ScaleType.FIT_XY
                // The arrow starts disabled, so its listener does not fire until something enables
                // it. It is dimmed to 0.3 alpha to show that state.
                isEnabled = false
                alpha = 0.3f
                setOnClickListener(QuantityClickListener(owner, 1))
            }
            4 -> AppCompatImageView(context, null).apply {
                setImageResource(R.drawable.ic_arrow_down)
                scaleType = ImageView.ScaleType.FIT_XY
                setOnClickListener(QuantityClickListener(owner, 2))
            }
            5 -> LinearLayout(context).apply {
                id = View.generateViewId()
                gravity = Gravity.CENTER
                orientation = LinearLayout.HORIZONTAL
                // When the layer hides quantity, GONE removes the whole quantity container from
                // the layout.
                visibility = if (owner.layer.isBottomSheetQuantityVisible) View.VISIBLE else View.GONE
            }
            else -> AppCompatTextView(context, null).apply {
                isSingleLine = true
                // The quantity is copied into the text once. The label changes only if a caller
                // sets its text again.
                text = owner.quantity.toString()
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.END
                includeFontPadding = false
                setHorizontallyScrolling(false)
                setTextColor(Color.BLACK)
            }
        }
    }
