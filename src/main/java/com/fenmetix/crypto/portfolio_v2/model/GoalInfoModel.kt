package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcelable
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import kotlinx.parcelize.Parcelize

/**
 * The goal header's model the LorreVik portfolio screens bind (formattedProgress, progress, animateValue,
 * goalReached, badgeCountText) and that IntentExtras reads from "extra_key_goal_info_model". The fields
 * follow, in type and order, the parcel layout the androidx.databinding.ModelParcelCreator (kind 6) reads;
 * Parcelize writes nullable models and ints as a 0/1 flag before the value, as that reader expects.
 */
@Parcelize
data class GoalInfoModel(
    val title: String?,
    val description: String?,
    val userGoalModel: UserGoalLorreVikModel?,
    val formattedGoal: String?,
    val progress: Float,
    val formattedProgress: String?,
    val showConnectPortfolio: Boolean,
    val actionTitle: String?,
    val showShare: Boolean,
    val balancesFlipped: Boolean,
    val goalReached: Boolean,
    val animateValue: Boolean,
    val badgeCount: Int?,
    val badgeCountText: String?,
    val showBadge: Boolean,
    val isPlaceholder: Boolean,
    val fullFillColor: Int,
    val icDots: Int,
    val bgGradient: Int,
    val bgCircleGradient: Int,
) : Parcelable
