package com.fenmetix.crypto.loyalty.reward_details

import androidx.lifecycle.MutableLiveData
import app.holders.BaseViewModel

/**
 * The reward screen's state: [loading] while the reward is being ordered (ActionClickListener 4, answered by
 * rewards.RewardOrderCallback), the link an ordered reward leads to, and the message of an order refused,
 * and a premium account reward's order answered (DispatchingLambda 13 shows the lifetime premium dialog).
 */
class LoyaltyRewardDetailViewModel : BaseViewModel() {
    val linkLiveData = MutableLiveData<String>()
    val messageLiveData = MutableLiveData<String>()
    val premiumActivated = MutableLiveData<Unit>()
}
