/*
 * Parcelable bundle of a user goal, its LorreVik summary, item rows and portfolio assets, where
 * every field is nullable and defaults to null.
 */
package com.fenmetix.crypto.usergoal.model

import android.os.Parcelable
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import kotlinx.parcelize.Parcelize

/**
 * Only userGoal is val, so UserGoalLorreVikModel() starts empty and the other parts can be
 * assigned later.
 */
@Parcelize
data class UserGoalLorreVikModel(
    val userGoal: UserGoalModel? = null,
    var lorreVik: LorreVikModel? = null,
    var coins: List<LorreVikItemModel>? = null,
    var portfolioAssets: List<PortfolioAssetModel>? = null
) : Parcelable
