package com.fenmetix.crypto.usergoal.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import app.account.ClickRouter
import app.analytics.parseDoubleOrZero
import app.ui.binding.FragmentSetupCustomUserGoalBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.BaseBottomSheetFragment
import usergoal.lorrevik.SetupCustomUserGoalBindingInflater

/**
 * The sheet where a goal of one's own is typed. An amount above zero goes to [onCustomGoal] (ClickRouter kind 19) and
 * closes the sheet; anything else is refused with a message. [isDirty] and [hasUserGoal] (the picker's state) name the
 * button: "update" once a goal is kept.
 */
class SetupCustomUserGoalFragment(
    private val isDirty: Boolean = false,
    private val hasUserGoal: Boolean = false,
    private val onCustomGoal: ((Any?) -> Unit)? = null,
) : BaseBottomSheetFragment<FragmentSetupCustomUserGoalBinding>(SetupCustomUserGoalBindingInflater) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        binding.btnCustomGoalSave.setText(
            if (hasUserGoal || isDirty) R.string.label_goals_update_goal_btn else R.string.label_goals_select_goal_btn
        )
        binding.btnCustomGoalSave.setOnClickListener {
            val amount = binding.etCustomGoal.text?.toString().orEmpty().parseDoubleOrZero()
            if (amount <= 0.0) {
                binding.tvCustomGoalError.setText(R.string.label_goals_custom_goal_above_zero)
                binding.tvCustomGoalError.isVisible = true
                return@setOnClickListener
            }
            // ClickRouter kind 19: the amount to [listener], then the sheet closes
            ClickRouter(this, 19).onClick(it)
        }
    }

    /** The kept amount's receiver (ClickRouter kind 19). */
    val listener: ((Any?) -> Unit)? get() = onCustomGoal
}
