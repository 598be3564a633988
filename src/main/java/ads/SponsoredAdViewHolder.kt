package ads

import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import app.ads2.AdPlatform
import app.ads2.ListAd
import app.analytics.setClickListener
import app.analytics.setCompoundDrawablesTint
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.ui.binding.ScreenBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.AdContainerLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import util.ResourceDimensionUtils

/**
 * Binds one sponsored list item; tracker receives an event code and the ad's id (0 on click, 2
 * when a non-FenmeTix ad becomes visible).
 */
class SponsoredAdViewHolder(
    val binding: ScreenBinding,
    val tracker: (Int, String) -> Unit
) : BaseViewHolder<ScreenBinding, Any>(binding) {

    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    init {
        binding.layoutSponsored.setClickListener {
            // boundItem is only set in bind, so a click before binding is ignored.
            val ad = boundItem as? ListAd ?: return@setClickListener
            this.tracker.invoke(0, ad.id)
        }
    }

    override fun bind(item: Any) {
        item as ListAd
        boundItem = item

        // The visibility listener is reset on every bind because the holder is recycled; otherwise
        // a FenmeTix ad could report visibility under a previous item's id.
        if (item.adPlatformType != AdPlatform.FenmeTix) {
            (itemView as AdContainerLayout).setOnVisibleListener { this.tracker.invoke(2, item.id) }
        } else {
            (itemView as AdContainerLayout).setOnVisibleListener(null)
        }

        // For Coinzilla the subtitle is set again on each global layout pass, and the listener
        // from the previous bind is removed.
        globalLayoutListener?.let { binding.footerView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        globalLayoutListener = null
        if (item.adPlatformType == AdPlatform.Coinzilla) {
            val listener = ViewTreeObserver.OnGlobalLayoutListener {
                (binding.footerView as TextView).text = item.subtitle
            }
            globalLayoutListener = listener
            binding.footerView.viewTreeObserver.addOnGlobalLayoutListener(listener)
        } else {
            (binding.footerView as TextView).text = item.subtitle
        }

        (binding.leftView as TextView).text = item.title

        val icon = item.icon
        if (icon != null) {
            binding.bodyView.visibility = View.VISIBLE
            ImageLoader.loadImage(item.icon, binding.bodyView as ImageView)
        } else {
            binding.bodyView.visibility = View.GONE
        }

        // Colors arrive without the leading '#'; Color.parseColor throws IllegalArgumentException
        // on a malformed value.
        item.titleColor?.let {
            binding.leftView.setTextColor(Color.parseColor("#$it"))
        }

        item.subTitleColor?.let {
            (binding.footerView as TextView).setTextColor(Color.parseColor("#$it"))
        }

        // The background drawable and the item color are applied together; with no backgroundColor
        // both the inner layout's background and itemView's background are cleared.
        if (item.backgroundColor != null) {
            binding.layoutSponsored.background = ContextCompat.getDrawable(
                context,
                R.drawable.bg_sponsored_ad
            )
            itemView.setBackgroundColor(Color.parseColor("#${item.backgroundColor}"))
        } else {
            binding.layoutSponsored.background = null
            itemView.background = null
        }

        if (item.buttonText != null) {
            binding.actionAd.visibility = View.VISIBLE

            if (item.buttonTextColor != null) {
                binding.actionAd.setTextColor(Color.parseColor("#${item.buttonTextColor}"))
            }
            // A tinted button gets 8dp horizontal padding; without a button color the padding and
            // background are cleared so a recycled view shows no stale style.
            if (item.buttonBackgroundColor != null) {
                val paddingStart = ResourceDimensionUtils.dpToPx(binding.actionAd.context, 8)

                binding.actionAd.setPadding(paddingStart, 0, paddingStart, 0)
                binding.actionAd.setCompoundDrawablesTint(Color.parseColor("#${item.buttonBackgroundColor}"))
            } else {
                binding.actionAd.setPadding(0, 0, 0, 0)
                binding.actionAd.setBackgroundColor(Color.TRANSPARENT)
            }
            itemView.setOnClickListener(null)
            binding.actionAd.text = item.buttonText
            binding.actionAd.setOnClickListener(
                View.OnClickListener {
                    this.tracker.invoke(0, item.id)
                })

        } else {
            binding.actionAd.visibility = View.GONE

            // Without a button the whole row is clickable; this listener is cleared from itemView
            // when the holder is later bound to an item that has a button.
            itemView.setOnClickListener(
                View.OnClickListener {
                    this.tracker.invoke(0, item.id)
                })
        }
        // Only an explicit true shows the layout; null hides it.
        binding.layoutSponsored.visibility = if (item.isAd == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
