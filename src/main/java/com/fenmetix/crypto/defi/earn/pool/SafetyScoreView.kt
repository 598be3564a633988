/*
 * Inflates the view_safety_score layout, checks that its four required children exist, wraps them
 * in a SwitchLayoutBinding and places the root inside this FrameLayout. Afterwards, setupView
 * fills the binding's secondaryView list with the model's safety scores.
 */
package com.fenmetix.crypto.defi.earn.pool

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SwitchLayoutBinding
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R
import earn.SafetyScoreListModel
import extensions.onGlobalLayout
import app.onboarding2.OnboardingAdapter

class SafetyScoreView(context: Context, attr: AttributeSet?) : FrameLayout(context, attr, 0) {
    companion object{
        const val stable = 0
    }

    val binding: SwitchLayoutBinding

    init {
        // Inflated without a parent, so the root is attached by addView below.
        val view = LayoutInflater.from(context).inflate(R.layout.view_safety_score, null, false)
        // Tracks the view being looked up so a missing one can be reported
        var missingId = R.id.iv_safety_score_close
        var viewBinding: SwitchLayoutBinding? = null
        // Each view that is found moves missingId on to the next required id, so after a failed
        // lookup it names the absent view. For example, a missing divider leaves
        // safety_score_divider.
        if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_safety_score_close) != null) {
            missingId = R.id.rv_safety_score
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_safety_score)
            if (recyclerView != null) {
                missingId = R.id.tv_safety_score_title
                if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_safety_score_title) != null) {
                    missingId = R.id.safety_score_divider
                    val divider = ViewBindings.findChildViewById<View>(view, R.id.safety_score_divider)
                    if (divider != null) {
                        // The cast assumes the layout's root is a ConstraintLayout; any other root
                        // type throws ClassCastException here.
                        viewBinding = SwitchLayoutBinding(view as ConstraintLayout, recyclerView, divider, 8)
                    }
                }
            }
        }
        if (viewBinding == null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = viewBinding

        val root = view as ConstraintLayout
        addView(root)

        // An empty click listener makes the panel take taps itself, so they do not reach views
        // beneath it.
        root.setOnClickListener {
        }
    }

    fun setupView(model: SafetyScoreListModel) {
        val adapter = OnboardingAdapter(1, model.safetyScores, false)
        (binding.secondaryView as RecyclerView).adapter = adapter

        val recyclerView = binding.secondaryView
        // The adapter is notified from the onGlobalLayout callback, so the list redraws after
        // layout.
        recyclerView.onGlobalLayout {
            adapter.notifyDataSetChanged()
        }
    }
}
