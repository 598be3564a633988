package earn

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SwitchLayoutBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.earn.pool.SafetyModel

/**
 * An earn pool's safety check (app.onboarding2.OnboardingAdapter type 1): the check's text, with a dot coloured by its
 * type (GOOD green, WARNING orange, any other red).
 */
class SafetyItemViewHolder(val binding: SwitchLayoutBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: Any) {
        val check = item as SafetyModel
        (binding.tertiaryView as AppCompatTextView).text = check.text
        (binding.secondaryView as AppCompatImageView).setImageResource(
            when (check.type.uppercase()) {
                "GOOD" -> R.drawable.ic_circle_alert_green_18
                "WARNING" -> R.drawable.ic_circle_alert_orange_18
                else -> R.drawable.ic_circle_alert_red_18
            }
        )
    }
}
