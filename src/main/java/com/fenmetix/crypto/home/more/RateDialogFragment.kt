/*
 * Builds the rating dialog through RateDialogBinding and hands its taps to listeners that share
 * this fragment. Each star gets its position, all five stars and the binding. The submit and
 * dismiss texts get RateDialogClickListener kinds.
 */
package com.fenmetix.crypto.home.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.more.clicks.RateDialogBindingInflater
import app.more.clicks.RateDialogClickListener
import app.more.clicks.StarClickListener
import app.ui.binding.RateDialogBinding

/**
 * "Rate the app": five stars and submit (RateDialogClickListener 1), or later (0). Submit stays
 * disabled until a star is tapped; [rating] is the tapped star, 1 to 5.
 */
class RateDialogFragment : DialogFragment() {

    /**
     * 0 means no star has been tapped yet.
     */
    var rating = 0
    lateinit var binding: RateDialogBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RateDialogBindingInflater(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stars = listOf(
            binding.star1ImageView, binding.star2ImageView, binding.star3ImageView,
            binding.star4ImageView, binding.star5ImageView
        )
        stars.forEachIndexed { index, star -> star.setOnClickListener(StarClickListener(this, index, stars, binding)) }
        // The button is disabled and dimmed to half opacity together, as the starting state before
        // any rating.
        binding.submitButton.isEnabled = false
        binding.submitButton.alpha = 0.5f
        binding.submitButton.setOnClickListener(RateDialogClickListener(this, 1))
        // The later text and the next-time text both run kind 0, the same action.
        binding.laterTextView.setOnClickListener(RateDialogClickListener(this, 0))
        binding.nextTimeTextView.setOnClickListener(RateDialogClickListener(this, 0))
    }
}
