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
import com.fenmetix.crypto.usergoal.model.UserGoalModel
import com.walletconnect.ibb
import com.walletconnect.igf
import com.walletconnect.jnb
import com.walletconnect.uha

class PortfolioGoalInfoMoreActionBottomSheet :
    BaseBottomSheetFragment<FragmentGoalInfoActionsBinding>(GoalInfoBindingInflater) {

    /**
     * Lazy because requireContext() throws until the fragment is attached.
     */
    val navigator by lazy {
        igf(requireContext())
    }

    /**
     * Scoped to the activity, so this sheet shares one instance with other fragments of that
     * activity, and the published goal outlives the sheet.
     */
    val viewModel by lazy {
        ViewModelProvider(requireActivity())[jnb::class.java]
    }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED. Registering later, such as in a click handler, throws.
     */
    val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> handleGoalResult(this, result) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            tvUserGoalActionChangeGoal.setOnClickListener(uha(this@PortfolioGoalInfoMoreActionBottomSheet, 2))
            switchUserGoalActionHideGoal.setOnCheckedChangeListener(ibb(this@PortfolioGoalInfoMoreActionBottomSheet))
        }
    }

    companion object {
        // Publishes the goal returned by the launched screen, then closes the sheet
        private fun handleGoalResult(
            fragment: PortfolioGoalInfoMoreActionBottomSheet,
            result: ActivityResult
        ) {
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.run {
                    val userGoalModel =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            getParcelableExtra(
                                "extra_key_goal_model",
                                UserGoalModel::class.java
                            )
                        } else {
                            @Suppress("DEPRECATION")
                            getParcelableExtra<Parcelable>("extra_key_goal_model") as? UserGoalModel
                        }
                    // A missing or wrongly typed extra publishes nothing.
                    userGoalModel?.let {
                        fragment.viewModel.c().l(it)
                    }
                }
            }
            // Runs on every outcome, including cancellation and an absent result intent.
            fragment.dismiss()
        }
    }
}

private object GoalInfoBindingInflater :
    (LayoutInflater) -> FragmentGoalInfoActionsBinding {

    override fun invoke(layoutInflate: LayoutInflater): FragmentGoalInfoActionsBinding =
        FragmentGoalInfoActionsBinding.inflate(layoutInflate)
}
