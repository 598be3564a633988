/*
 * Shows a full-screen hint built from a GoalInfoModel: its badge count text, progress text, dots
 * icon, fill color, progress and circle gradient are laid onto a copy of the goal card. Without a
 * model it dismisses at once. Taps on the backdrop or the card go to LambdaDispatcher kind 4, and
 * KEY_SHOULD_SHOW is the flag that limits the hint to one showing.
 */
package com.fenmetix.crypto.usergoal.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.binding.ConstraintTextBinding
import app.ui.callbacks2.LambdaDispatcher
import com.fenmetix.crypto.base.BaseFullScreenDialogFragment
import com.fenmetix.crypto.portfolio_v2.model.GoalInfoModel
import com.fenmetix.crypto.widgets.GradientProgressBar
import usergoal.lorrevik.LorreVikBadgeHintInflater

/**
 * The exit strategy's new-coins hint: the goal card again with its badge, the count and what it means. A tap
 * anywhere closes it.
 */
class LorreVikBadgeHintFragment(private val model: GoalInfoModel? = null) :
    BaseFullScreenDialogFragment<ConstraintTextBinding>(LorreVikBadgeHintInflater) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = model ?: return dismiss()
        binding.textView.text = model.badgeCountText
        // The casts settle which of the shared binding's views is the count text, the progress
        // text, the dots image and the progress bar.
        with(binding.headerBinding) {
            (sponsoredLayout as TextView).text = model.badgeCountText
            (iconImageView as TextView).text = model.formattedProgress
            (sponsoredImage as ImageView).setImageResource(model.icDots)
            (sponsoredText as GradientProgressBar).setFullFillColor(model.fullFillColor)
            sponsoredText.updateProgress(model.progress, false)
            closeButton.setBackgroundResource(model.bgCircleGradient)
        }
        binding.rootView.setOnClickListener { LambdaDispatcher(this, 4)(it) }
        // The card gets the same dispatch as the backdrop, so a tap on it ends the same way.
        binding.headerBinding.getRoot().setOnClickListener { LambdaDispatcher(this, 4)(it) }
    }

    companion object {
        /**
         * LorreVikPortfolioFragment reads this with a default of true and writes false before it
         * shows the hint, so the hint appears at most once until the preference is cleared.
         */
        const val KEY_SHOULD_SHOW = "key_should_show_exit_strategy_badge__hint"
    }
}
