/*
 * Builds one cart-sheet view per mode number: each invoke creates a new, unattached view from the
 * stored context and sets only that view's own properties, such as orientation, gravity, text
 * layout, images and tints. Layout params, text and children are left to the caller, and two calls
 * give two separate views. Several modes give identical views: 0, 7, 11, 15, 26 and the fallback
 * are plain vertical LinearLayouts, and the pairs 1 and 28, 12 and 16, and 14 and 17 match. Any
 * mode outside 0 to 28, such as -1 or 29, gets the vertical fallback, not an error.
 */
package app.dispatch2

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.fentavio.peltedor.R
import com.fentavio.peltedor.util.ui.STRCardView
import views.ViewUtils

class CartLayoutFactory(
    private val context: Context,
    private val mode: Int
) : () -> Any? {
    override fun invoke(): Any? = when (mode) {
        0 -> LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        1 -> LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.END
        }

        2 -> FrameLayout(context).apply {
            setBackgroundColor(Color.parseColor("#EEEEEE"))
        }

        3 -> LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // Starts GONE, so it takes no space in its parent until a caller sets it VISIBLE.
            visibility = View.GONE
        }

        6 -> NestedScrollView(context, null)

        7 -> LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        9 -> LinearLayout(context).apply {
            // generateViewId gives a new id on each call that does not clash with aapt resource
            // ids, so two rows built from mode 9 get different ids.
            id = View.generateViewId()
            orientation = LinearLayout.HORIZONTAL
            // Children are centered vertically within the row.
            gravity = Gravity.CENTER_VERTICAL
        }

        10 -> LinearLayout(context).apply {
            id = View.generateViewId()
            orientation = LinearLayout.VERTICAL
        }

        11 -> LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        12 -> LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }

        15 -> LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        16 -> LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }

        19 -> View(context)

        20 -> ImageView(context).apply {
            // FIT_XY stretches the image to fill the bounds in each axis separately, so the aspect
            // ratio is not kept; modes 4, 8, 13 and 25 do the same.
            scaleType = ImageView.ScaleType.FIT_XY
        }

        21 -> LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            id = View.generateViewId()
        }

        22 -> AppCompatTextView(context, null).apply {
            id = View.generateViewId()
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            includeFontPadding = false
            gravity = Gravity.CENTER_VERTICAL
            setLineSpacing(0f, 0f)
            // The or keeps whatever flags the paint already has and adds the strike-through;
            // assigning the flag alone would clear the others.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // Must come after isSingleLine, because making a TextView single-line turns horizontal
            // scrolling on and this call turns it back off; mode 23 keeps the same order.
            setHorizontallyScrolling(false)
        }

        23 -> AppCompatTextView(context, null).apply {
            id = View.generateViewId()
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER_VERTICAL
            includeFontPadding = false
            setHorizontallyScrolling(false)
        }

        24 -> LinearLayout(context).apply {
            id = View.generateViewId()
            gravity = Gravity.CENTER
        }

        25 -> AppCompatImageView(context, null).apply {
            scaleType = ImageView.ScaleType.FIT_XY
        }

        26 -> LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        27 -> AppCompatTextView(context, null).apply {
            gravity = Gravity.START
            setTextColor(Color.parseColor("#212121"))
            includeFontPadding = false
            setHorizontallyScrolling(false)
        }

        28 -> LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.END
        }

        // (Kinds whose classes are not in the build wait in CartLayoutFactory.2.kt.)
        4 -> AppCompatImageView(context, null).apply {
            setImageResource(R.drawable.stly_empty_cart_icon)
            scaleType = ImageView.ScaleType.FIT_XY
        }

        5 -> AppCompatTextView(context, null).apply {
            ellipsize = TextUtils.TruncateAt.END
            // With ellipsize END, text longer than three lines ends in an ellipsis on the third
            // line.
            maxLines = 3
            includeFontPadding = false
            setHorizontallyScrolling(false)
            gravity = Gravity.START
            setTextColor(Color.parseColor("#212121"))
            // TEXT_ALIGNMENT_GRAVITY makes paragraph alignment follow the gravity set above: START
            // here, CENTER in modes 14 and 17.
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            // Runs after the settings above, so any property it also sets keeps its value.
            ViewUtils.applyTextDefaults(this)
        }

        8 -> AppCompatImageView(context, null).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(R.drawable.stly_sold_out)
            // SRC_IN keeps the drawable's alpha but replaces its colour, so the icon shows as a
            // solid white shape; mode 13 does the same in black.
            setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        }

        13 -> AppCompatImageView(context, null).apply {
            setImageResource(R.drawable.stly_best_seller)
            scaleType = ImageView.ScaleType.FIT_XY
            setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
        }

        14 -> AppCompatTextView(context, null).apply {
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 3
            // minLines 1 keeps the view one line tall even when its text is empty.
            minLines = 1
            includeFontPadding = false
            setHorizontallyScrolling(false)
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#212121"))
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            ViewUtils.applyTextDefaults(this)
        }

        17 -> AppCompatTextView(context, null).apply {
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 3
            minLines = 1
            includeFontPadding = false
            setHorizontallyScrolling(false)
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#212121"))
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            ViewUtils.applyTextDefaults(this)
        }

        18 -> STRCardView(context, null).apply {
            cardElevation = 0f
        }

        else -> LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
    }
}
