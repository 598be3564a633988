/*
 * Builds one view of a product card from a PortfolioAsset holder, chosen by kind. Kind 0 is a
 * centred horizontal container whose tap runs ClickHandler kind 0, which calls the holder's
 * onGoToCheckout. Kinds 1 and the default are text lines from productGroup's x and y. Kinds 2 and
 * 3 show the old and current price, both formatted by layerItem.product.priceFormatter with
 * productItem.currency. Every call to invoke builds a new view, and only kinds 0, 2, 3 and the
 * default give it a freshly generated id.
 */
package app.dispatch2

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.views.ViewUtils

/**
 * Implementing () -> Any? lets an instance be passed wherever a no-argument factory function is
 * expected; the kind chosen at construction fixes which view every call returns.
 */
class ViewFactory(val context: Context, val holder: PortfolioAsset, val kind: Int) : (() -> Any?) {

    override fun invoke(): Any? {
        return when (kind) {

            0 -> {
                LinearLayout(context).apply {
                    id = View.generateViewId()
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER
                    // This ties the container to ClickHandler kind 0, which casts the same holder
                    // to PortfolioAsset.
                    setOnClickListener(ClickHandler(holder, 0))
                }
            }
            1 -> {
                AppCompatTextView(context, null).apply {
                    ellipsize = TextUtils.TruncateAt.END
                    isSingleLine = true
                    includeFontPadding = false
                    // If productGroup is null, the text is null and the view shows nothing.
                    text = holder.productGroup?.x
                    setHorizontallyScrolling(false)
                    gravity = Gravity.CENTER
                    setTextColor(Color.WHITE)
                    textAlignment = View.TEXT_ALIGNMENT_GRAVITY
                    ViewUtils.applyTextStyle(this)
                }
            }
            2 -> {
                AppCompatTextView(context, null).apply {
                    // If priceFormatter is null, oldPriceText is null and the view stays GONE.
                    val oldPriceText = holder.productItem.run {
                        holder.layerItem.product.priceFormatter?.formatLabel(
                            holder.productItem.currency,
                            oldTotalPrice
                        )
                    }
                    id = View.generateViewId()
                    isSingleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                    includeFontPadding = false
                    text = oldPriceText
                    // The old price is hidden when it equals the current price or could not be
                    // formatted. For example, a total of 80 with an old total of 100 shows the
                    // struck-through 100, while 100 and 100 give GONE.
                    visibility = if (holder.productItem.run {
                            totalPrice == oldTotalPrice
                        } || oldPriceText == null) View.GONE else View.VISIBLE
                    setLineSpacing(0f, 0f)
                    setHorizontallyScrolling(false)
                    // The OR keeps the paint's existing flags and only adds the strike-through.
                    setPaintFlags(paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
                    setTextColor(Color.parseColor("#757575"))
                }
            }
            3 -> {
                AppCompatTextView(context, null).apply {
                    id = View.generateViewId()
                    isSingleLine = true
                    setTextColor(Color.BLACK)
                    // A null priceFormatter leaves this label empty, but the view stays visible,
                    // unlike kind 2.
                    text = holder.layerItem.product.priceFormatter?.formatLabel(
                        holder.productItem.currency,
                        holder.productItem.totalPrice
                    )
                    ellipsize = TextUtils.TruncateAt.END
                    includeFontPadding = false
                    setHorizontallyScrolling(false)
                }
            }
            else -> {
                // Every kind other than 0 to 3 lands here, including negative or larger values.
                AppCompatTextView(context, null).apply {
                    id = View.generateViewId()
                    isSingleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                    includeFontPadding = false
                    setLineSpacing(0f, 0f)
                    text = holder.productGroup?.y
                    setTextColor(Color.parseColor("#757575"))
                    setHorizontallyScrolling(false)
                }
            }
        }
    }
}
