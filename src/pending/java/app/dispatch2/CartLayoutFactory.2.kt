// The rest of app.dispatch2.CartLayoutFactory: its kinds 4, 5, 8, 13, 14, 17, 18, whose views or classes are not in the build. Each goes back
// into CartLayoutFactory.kt's when once its classes compile.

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
    /**
     * Builds one view per mode, 0 to 28; any other value falls back to a plain vertical
     * LinearLayout, so an out-of-range mode yields a view rather than an error.
     */
    override fun invoke(): Any? = when (mode) {
        4 -> AppCompatImageView(context, null).apply {
            setImageResource(R.drawable.stly_empty_cart_icon)
            scaleType = ImageView.ScaleType.FIT_XY
        }

        5 -> AppCompatTextView(context, null).apply {
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 3
            includeFontPadding = false
            setHorizontallyScrolling(false)
            gravity = Gravity.START
            setTextColor(Color.parseColor("#212121"))
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            ViewUtils.applyTextDefaults(this)
        }

        8 -> AppCompatImageView(context, null).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(R.drawable.stly_sold_out)
            // SRC_IN keeps the drawable's shape but paints every visible pixel white.
            setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        }

        13 -> AppCompatImageView(context, null).apply {
            setImageResource(R.drawable.stly_best_seller)
            scaleType = ImageView.ScaleType.FIT_XY
            // SRC_IN tints every visible pixel black while keeping the drawable's alpha.
            setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
        }

        14 -> AppCompatTextView(context, null).apply {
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
            // Zero elevation removes the card's shadow.
            cardElevation = 0f
        }

        else -> Unit
    }
}
