package com.fenmetix.crypto.usergoal.fragment

import android.os.Bundle
import android.view.View
import app.account.ClickRouter
import app.analytics.AppPreferences
import app.ui.callbacks.CheckedChangeListener
import com.fenmetix.crypto.base.BaseBottomSheetFragment
import com.fenmetix.crypto.databinding.FragmentGoalInfoActionsBinding
import usergoal.lorrevik.GoalInfoActionsBindingInflater

/**
 * The goal info sheet's more sheet. PortfolioFragmentAction kind 5 opens it with the page's goal button (kind 17) and
 * the goal's hide switch, ClickRouter kind 18 runs [callback] and CheckedChangeListener kind 10 hands the switch to
 * [onCheckedChange]. Its views are GoalInfoActionsBindingInflater: the change-goal row and the hide-goal switch,
 * checked while the goal is hidden.
 */
class GoalInfoMoreBottomSheet(
    val callback: (() -> Any)? = null,
    val onCheckedChange: ((Boolean) -> Unit)? = null,
) : BaseBottomSheetFragment<FragmentGoalInfoActionsBinding>(GoalInfoActionsBindingInflater) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvUserGoalActionChangeGoal.setOnClickListener(ClickRouter(this, 18))
        // PortfolioViewModel.showUserGoal keeps whether the goal shows
        binding.switchUserGoalActionHideGoal.isChecked = !AppPreferences.preferences.getBoolean("KEY_SHOW_USER_GOAL", true)
        binding.switchUserGoalActionHideGoal.setOnCheckedChangeListener(CheckedChangeListener(this, 10))
    }
}
