/*
 * Holds the goal actions sheet's root, hide-goal switch and change-goal row. Inflation itself is
 * delegated to GoalInfoActionsBindingInflater.
 */
package com.fenmetix.crypto.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import usergoal.lorrevik.GoalInfoActionsBindingInflater

/**
 * The goal's more-actions sheet's views: the hide-goal switch and the change-goal row.
 */
class FragmentGoalInfoActionsBinding(
    val rootView: LinearLayoutCompat,
    val switchUserGoalActionHideGoal: SwitchCompat,
    val tvUserGoalActionChangeGoal: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * JvmStatic lets Java callers write FragmentGoalInfoActionsBinding.inflate(inflater)
         * without going through Companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentGoalInfoActionsBinding = GoalInfoActionsBindingInflater.invoke(inflater)
    }
}
