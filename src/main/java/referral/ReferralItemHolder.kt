/*
 * Binds one loaded referral into an icon-and-stats row: the name and amount go into text views,
 * and the status picks the placeholder icon, the tint and the status label.
 */
package referral

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.analytics.setTintColorRes
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.ui.binding.IconStatsBinding
import com.fenmetix.crypto.R
import loyalty.LoyaltyReferralLoaded

class ReferralItemHolder(val binding: IconStatsBinding) :
    BaseViewHolder<IconStatsBinding, Any>(binding) {

    override fun bind(item: Any) {
        // Any item that is not a LoyaltyReferralLoaded fails this cast.
        val referralItem = item as LoyaltyReferralLoaded
        // Kept in boundItem so later callbacks on this holder see the bound referral.
        boundItem = referralItem
        val referral = referralItem.referrals
        binding.apply {
            textView1.text = referral.name
            textView2.text = referral.amount
        }

        @DrawableRes val icon: Int
        @StringRes val status: Int
        @AttrRes val tint: Int
        // Only the exact string "active" counts as active. Any other value, including a different
        // case such as "Active", shows the pending icon, tint and label.
        if (referral.status == "active") {
            icon = R.drawable.ic_checkmark
            status = R.string.loyalty_active
            tint = R.attr.colorGreen
        } else {
            icon = R.drawable.ic_checkmark_pending
            status = R.string.loyalty_pending
            tint = R.attr.f50Color
        }

        val context = this.context
        // The status icon serves as the placeholder, so a row without an avatar still shows its
        // status.
        ImageLoader.loadOptionalDefault(
            url = referral.avatar,
            imageView = binding.iconView,
            placeholderRes = icon
        )
        // The tint is a theme attribute, not a colour resource, so the colour it resolves to
        // follows the current theme.
        binding.iconView2.setTintColorRes(tint)
        binding.textView3.text = context.getString(status)
    }
}
