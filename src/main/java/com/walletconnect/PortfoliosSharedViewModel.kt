package com.walletconnect

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.usergoal.model.UserGoalModel

/**
 * Activity-wide view model: [portfoliosChanged] tells the portfolio pages that the portfolios changed (they load
 * again), [userGoal] carries the user goal set on the goal screen.
 */
class PortfoliosSharedViewModel : ViewModel() {
    @JvmField val portfoliosChanged = MutableLiveData<Boolean>()
    @JvmField val userGoal = MutableLiveData<UserGoalModel>()
}
