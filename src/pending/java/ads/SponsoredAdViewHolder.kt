package ads

import android.graphics.Color
import android.view.View
import app.ads2.AdPlatform
import app.ads2.ListAd
import app.analytics.setClickListener
import app.analytics.setCompoundDrawablesTint
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.ui.binding.ScreenBinding
import com.fenmetix.crypto.widgets.AdContainerLayout
import compat.ContextDrawables
import util.ToastUtils

/**
 * Binds one sponsored list item; tracker receives an event code and the ad's refId (0 on click, 2
 * when a non-FenmeTix ad becomes visible).
 */
class SponsoredAdViewHolder(
    val binding: ScreenBinding,
    val tracker: (Int, Int) -> Unit
) : BaseViewHolder(binding) {

    init {
        binding.layoutSponsored.setClickListener(View.OnClickListener {
            // currentItem is only set in bind, so a click before binding is ignored.
            val ad = currentItem as? ListAd ?: return@OnClickListener
            this.tracker.invoke(0, ad.refId)
        })
    }

    override fun bind(item: Any) {
        item as ListAd
        currentItem = item

        // The visibility listener is reset on every bind because the holder is recycled; otherwise
        // a FenmeTix ad could report visibility under a previous item's refId.
        if (item.adPlatformType != AdPlatform.FenmeTix) {
            (itemView as AdContainerLayout).setOnVisibleListener { this.tracker.invoke(2, item.refId) }
        } else {
            (itemView as AdContainerLayout).setOnVisibleListener(null)
        }

        // For Coinzilla the subtitle is set again on each global layout pass, and a listener is
        // added per bind and never removed.
        if (item.adPlatformType == AdPlatform.Coinzilla) {
            binding.footerView.viewTreeObserver.addOnGlobalLayoutListener {
                binding.footerView.text = item.subtitle
            }
        } else {
            binding.footerView.text = item.subtitle
        }

        binding.leftView.text = item.title

        val icon = item.icon
        if (icon != null) {
            binding.bodyView.visibility = View.VISIBLE
            ImageLoader.loadImage(item.icon, null, binding.bodyView, null, null, 1)
        } else {
            binding.bodyView.visibility = View.GONE
        }

        // Colors arrive without the leading '#'; Color.parseColor throws IllegalArgumentException
        // on a malformed value.
        item.titleColor?.let {
            binding.leftView.setTextColor(Color.parseColor("#$it"))
        }

        item.subTitleColor?.let {
            binding.footerView.setTextColor(Color.parseColor("#$it"))
        }

        // The background drawable and the item color are applied together; with no backgroundColor
        // only the inner layout's background is cleared, while itemView keeps any earlier color.
        if (item.backgroundColor != null) {
            binding.layoutSponsored.background = ContextDrawables.getDrawable(
                context,
                2131232215
            )
            itemView.setBackgroundColor(Color.parseColor("#${item.backgroundColor}"))
        } else {
            binding.layoutSponsored.background = null
        }

        if (item.buttonText != null) {
            binding.actionAd.visibility = View.VISIBLE

            if (item.buttonTextColor != null) {
                binding.actionAd.setTextColor(Color.parseColor("#${item.buttonTextColor}"))
            }
            // A tinted button gets 8dp horizontal padding; without a button color the padding and
            // background are cleared so a recycled view shows no stale style.
            if (item.buttonBackgroundColor != null) {
                val paddingStart = ToastUtils.dpToPx(binding.actionAd.context, 8)

                binding.actionAd.setPadding(paddingStart, 0, paddingStart, 0)
                binding.actionAd.setCompoundDrawablesTint(Color.parseColor("#${item.buttonBackgroundColor}"))
            } else {
                binding.actionAd.setPadding(0, 0, 0, 0)
                binding.actionAd.setBackgroundColor(Color.TRANSPARENT)
            }
            binding.actionAd.text = item.buttonText
            binding.actionAd.setOnClickListener(
                View.OnClickListener {
                    this.tracker.invoke(0, item.refId)
                })

        } else {
            binding.actionAd.visibility = View.GONE

            // Without a button the whole row is clickable; this listener stays on itemView when
            // the holder is later bound to an item that has a button.
            itemView.setOnClickListener(
                View.OnClickListener {
                    this.tracker.invoke(0, item.refId)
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
