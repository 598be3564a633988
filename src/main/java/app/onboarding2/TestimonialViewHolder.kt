/*
 * Exposes a testimonial row's three views from its binding, together with the owning adapter,
 * which the bind step hands to the click listener.
 */
package app.onboarding2

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TwoTextBinding

class TestimonialViewHolder(
    val adapter: OnboardingAdapter,
    binding: TwoTextBinding
) : RecyclerView.ViewHolder(binding.rootView) {
    val labelName = binding.secondaryText
    val imageIcon = binding.iconView
    val labelDescription = binding.primaryText
}
