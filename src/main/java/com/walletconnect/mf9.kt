package com.walletconnect

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.usergoal.model.UserGoalModel

/**
 * R8-renamed activity-wide view model: d tells the portfolio pages that the portfolios changed (they load again), e
 * carries the user goal set on the goal screen.
 */
class mf9 : ViewModel() {
    @JvmField val d = MutableLiveData<Boolean>()
    @JvmField val e = MutableLiveData<UserGoalModel>()
}
