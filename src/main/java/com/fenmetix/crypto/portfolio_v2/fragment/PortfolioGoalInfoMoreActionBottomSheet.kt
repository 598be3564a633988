/*
 * Bottom sheet with two goal actions. The change-goal row opens SetUpUserGoalActivity in update
 * mode through a result launcher, and the hide switch writes its state to shared preferences. When
 * the setup screen answers RESULT_OK with a goal model extra, handleGoalResult puts that model
 * into the activity-scoped UserGoalHolderViewModel, so the activity's other fragments that observe
 * userGoal get it. The sheet dismisses after any result, and after any toggle of the switch.
 */
package com.fenmetix.crypto.portfolio_v2.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.fenmetix.crypto.base.BaseBottomSheetFragment
import com.fenmetix.crypto.databinding.FragmentGoalInfoActionsBinding
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import app.analytics.AppPreferences
import app.intents.AppIntentFactory
import com.fenmetix.crypto.usergoal.activity.SetUpUserGoalActivity
import usergoal2.UserGoalHolderViewModel

class PortfolioGoalInfoMoreActionBottomSheet :
    BaseBottomSheetFragment<FragmentGoalInfoActionsBinding>(GoalInfoBindingInflater) {

    /**
     * Built on first access because requireContext throws until the fragment is attached.
     */
    val navigator by lazy {
        // (R8's igf: the app's intent factory)
        AppIntentFactory(requireContext())
    }

    /**
     * Scoped to the activity, not to this fragment, so a goal set here outlives the dismissed
     * sheet and is shared with the activity's other fragments.
     */
    val viewModel by lazy {
        // (R8's jnb: the activity's goal holder, which the screen showing the goal follows)
        ViewModelProvider(requireActivity())[UserGoalHolderViewModel::class.java]
    }

    /**
     * Registered as a field initializer because registering after the fragment is created throws.
     * The callback passes this fragment to the companion's handler.
     */
    val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> handleGoalResult(this, result) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // (R8's uha kind 2: the goal setup in update mode, its answer to handleGoalResult)
            tvUserGoalActionChangeGoal.setOnClickListener {
                // The extras carry update flag true and source "goal_more_actions". The setup
                // screen's answer reaches handleGoalResult through resultLauncher.
                resultLauncher.launch(Intent(requireContext(), SetUpUserGoalActivity::class.java)
                    .putExtra("extra_key_update_goal", true).putExtra("EXTRA_KEY_SOURCE", "goal_more_actions"))
            }
            // (R8's ibb: the goal hidden from the portfolio, or shown again)
            switchUserGoalActionHideGoal.isChecked = AppPreferences.preferences.getBoolean(KEY_HIDE_GOAL, false)
            // The listener is attached after isChecked is restored, so restoring the saved state
            // does not write the preference or dismiss the sheet.
            switchUserGoalActionHideGoal.setOnCheckedChangeListener { _, hidden ->
                AppPreferences.preferences.edit().putBoolean(KEY_HIDE_GOAL, hidden).apply()
                // Every toggle closes the sheet right away. apply writes the preference
                // asynchronously, so the sheet can close before the write finishes.
                dismiss()
            }
        }
    }

    companion object {
        /**
         * Read with a default of false, so the switch starts unchecked when nothing has been
         * stored yet.
         */
        const val KEY_HIDE_GOAL = "pref_hide_user_goal"

        // Publishes the goal returned by the launched screen, then closes the sheet
        private fun handleGoalResult(
            fragment: PortfolioGoalInfoMoreActionBottomSheet,
            result: ActivityResult
        ) {
            // A cancelled or failed result publishes nothing but still reaches dismiss below.
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.run {
                    val userGoalModel =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            getParcelableExtra(
                                "extra_key_goal_model",
                                UserGoalLorreVikModel::class.java
                            )
                        } else {
                            @Suppress("DEPRECATION")
                            getParcelableExtra<Parcelable>("extra_key_goal_model") as? UserGoalLorreVikModel
                        }
                    // When the model is null, the view model keeps its current goal.
                    userGoalModel?.let {
                        fragment.viewModel.userGoal.value = it
                    }
                }
            }
            fragment.dismiss()
        }
    }
}

/**
 * Passed to the base class so it can inflate the sheet's binding. The object holds no state, so
 * one instance serves every sheet.
 */
private object GoalInfoBindingInflater :
    (LayoutInflater) -> FragmentGoalInfoActionsBinding {

    override fun invoke(layoutInflate: LayoutInflater): FragmentGoalInfoActionsBinding =
        FragmentGoalInfoActionsBinding.inflate(layoutInflate)
}
