package com.fenmetix.crypto.usergoal.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.compat.ImagePicker
import app.holders.DispatcherProvider
import app.ui.binding.FragmentUserGoalBinding
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import com.google.gson.Gson
import mappers.FragmentHost
import usergoal.LorreVikRepository
import usergoal.lorrevik.SetUpUserGoalCallback
import usergoal.lorrevik.SetUpUserGoalClickListener
import usergoal2.UserGoalViewModel

/**
 * The goal picker. The goals the stand-in offers come on the wheel with the kept one selected; picking
 * another shows the save button, which keeps it (usergoal2.UserGoalViewModel.postUserGoal,
 * v2/portfolio_goal); "enter my own" asks for an amount (SetupCustomUserGoalFragment). The kept goal goes
 * to [marketsFragmentHost].
 */
class SetUpUserGoalFragment : Hilt_SetUpUserGoalFragment<FragmentUserGoalBinding>() {

    /** Hears the goal once it is kept. */
    fun interface GoalResultHost {
        fun onResult(model: UserGoalLorreVikModel?)
    }

    var marketsFragmentHost: GoalResultHost? = null

    val viewModel: UserGoalViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = UserGoalViewModel(
                DispatcherProvider(), LorreVikRepository(Gson(), FragmentHost(), ImagePicker(Gson())), UserSettings.get()
            ) as T
        })[UserGoalViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        viewModel.chartState.observe(viewLifecycleOwner) { SetUpUserGoalCallback(this, 0).invoke(it) }
        viewModel.lorreVikState.observe(viewLifecycleOwner) { SetUpUserGoalCallback(this, 1).invoke(it) }
        viewModel.loading.observe(viewLifecycleOwner) { SetUpUserGoalCallback(this, 2).invoke(it) }
        viewModel.errorMessage.observe(viewLifecycleOwner) { if (it != null) SetUpUserGoalCallback(this, 3).invoke(it) }
        binding.wheelView.setOnSelectedListener {
            // A goal other than the one kept makes the save button show.
            viewModel.isDirty = true
            binding.btnUserGoalUpdateGoal.isVisible = true
        }
        binding.btnAddCustomGoal.setOnClickListener { SetUpUserGoalCallback(this, 4).invoke(it) }
        binding.btnUserGoalUpdateGoal.setOnClickListener(SetUpUserGoalClickListener(this, binding, 0))
        binding.btnUserGoalSkip.setOnClickListener { requireActivity().finish() }
        if (savedInstanceState == null) viewModel.loadUserGoal()
    }
}
