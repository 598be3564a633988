package com.fenmetix.crypto.usergoal.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentPortfolioGoalInfoBinding
import com.fenmetix.crypto.portfolio_v2.model.GoalInfoModel
import session.SessionStore
import usergoal.lorrevik.GoalInfoClickHandler
import usergoal2.FenmeTixHeader

/**
 * The sheet a tap on a goal card opens, with the goal, its progress and two actions. The first sets a new goal
 * (action code 0); the second shares a reached goal (GoalInfoClickHandler 2, the goal's share link) or, before
 * that, hands action code 1 to the caller. A more button (index 3) shows when the caller passes onCloseClick.
 */
class GoalInfoBottomSheetFragment(
    val goalInfoModel: GoalInfoModel? = null,
    val onGoalInfoClick: ((GoalInfoModel) -> Unit)? = null,
    val onGoalActionClick: ((Int) -> Unit)? = null,
    val onCloseClick: (() -> Any)? = null,
) : Hilt_GoalInfoBottomSheetFragment<FragmentPortfolioGoalInfoBinding>(), ViewModelProvider.Factory {

    /** The share branch's view model (R8's FenmeTixHeader: the goal's share link through its SessionStore). */
    val viewModelLazy: Lazy<FenmeTixHeader> = viewModels()

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = FenmeTixHeader(SessionStore(21)) as T

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val goal = goalInfoModel ?: return dismissAllowingStateLoss()
        binding!!.apply {
            tvTitle.text = goal.title
            tvDescription.text = goal.description
            tvDescription.isVisible = goal.description != null
            tvPortfolioTitle.text = goal.formattedGoal
            tvPortfolioSubtitle.isVisible = false
            goalProgressBar.setFullFillColor(goal.fullFillColor)
            goalProgressBar.updateProgress(goal.progress, goal.animateValue)
            tvWeightedUnitProgress.text = getString(R.string.goal_info_progress, goal.formattedProgress ?: "")
            tvMessage.isVisible = false
            mainContainer.setOnClickListener { GoalInfoClickHandler(this@GoalInfoBottomSheetFragment, 0).invoke(it) }
            actionOne.setOnClickListener { GoalInfoClickHandler(this@GoalInfoBottomSheetFragment, 4).invoke(it) }
            // A reached goal is shared; before that the second action is the caller's (action code 1).
            val showSecond = goal.showShare || goal.showConnectPortfolio
            actionTwo.isVisible = showSecond
            tvActionDescriptionTwo.isVisible = showSecond
            if (!goal.showShare) goal.actionTitle?.let { actionTwo.text = it }
            actionTwo.setOnClickListener {
                GoalInfoClickHandler(this@GoalInfoBottomSheetFragment, if (goal.showShare) 2 else 1).invoke(it)
            }
            // The more button hands over to the caller's onCloseClick (the page's more sheet) and closes
            val more = view.findViewById<View>(R.id.goal_info_more)
            more.isVisible = onCloseClick != null
            more.setOnClickListener { GoalInfoClickHandler(this@GoalInfoBottomSheetFragment, 3).invoke(it) }
        }
    }
}
