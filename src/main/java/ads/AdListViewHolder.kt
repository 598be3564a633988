/*
 * Shows a ListAd in a screen-layout row. bind tints the title and the secondary icon with the ad's
 * color, loads the full image, and replaces the click listeners. The AdClickHandler instances read
 * the stored boundItem.
 */
package ads

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads2.ListAd
import app.callbacks2.DispatchClickListener
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.ui.binding.ScreenLayoutBinding

class AdListViewHolder(val binding: ScreenLayoutBinding) : BaseViewHolder<ScreenLayoutBinding, Any>(binding) {

    /**
     * Before the first bind, a tap on the root opens the ad (type 0) and a tap on the secondary
     * icon opens the more dialog (type 1).
     */
    init {
        (binding.rootView as ConstraintLayout).setOnClickListener(
            AdClickHandler(this, 0)
        )
        (binding.secondaryView as ImageView).setOnClickListener(
                AdClickHandler(this, 1)
        )
    }

    override fun bind(item: Any) {
        val adItem = item as ListAd
        // Stored before any listener can fire, so the type-0 cast to ListAd in AdClickHandler
        // succeeds.
        this.boundItem = adItem

        val titleColor = adItem.titleColor
        // titleColor is hex without the leading '#', so "FF0000" becomes "#FF0000". With no color,
        // the views keep their previous tint.
        if (null != titleColor) {
            (binding.tertiaryView as TextView).setTextColor(Color.parseColor("#$titleColor"))
            (binding.secondaryView as ImageView).imageTintList = ColorStateList.valueOf(Color.parseColor("#$titleColor"))
        }

        val contentImage = binding.contentView as ImageView
        ImageLoader.loadImage(adItem.fullImage, contentImage)
        // Each bind sets the whole row's tap to DispatchClickListener kind 11 and the secondary
        // icon to AdClickHandler type 2, which shows the same dialog as type 1.
        itemView.setOnClickListener(DispatchClickListener(11, item, this))
        (binding.secondaryView as ImageView).setOnClickListener(
                AdClickHandler(this, 2)
        )
    }
}
