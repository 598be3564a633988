package com.fenmetix.crypto.usergoal.viewmodel

import app.lorrevik.dto.CreateOrUpdateRequestDTO
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import com.fenmetix.crypto.usergoal.model.UserGoalModel
import kotlinx.coroutines.withContext

/**
 * The goal picked in SetUpUserGoalViewModel saved (v2/portfolio_goal): an amount typed in wins over
 * the picked row (goalRoi, a position in the offered goals). Nothing picked saves nothing.
 */
suspend fun saveGoal(viewModel: SetUpUserGoalViewModel, goalSell: Double?, goalRoi: Int) {
    val amount = goalSell ?: viewModel.goals.getOrNull(goalRoi) ?: return
    val currency = viewModel.currencySettings.getNextFiatCurrencyModel(true)?.symbol ?: return
    viewModel.mutableLoading.value = true
    withContext(viewModel.dispatcher.IO) {
        viewModel.repository.makeUserGoal(CreateOrUpdateRequestDTO(amount = amount, currency = currency))
    }
    viewModel.mutableLoading.value = false
    viewModel.hasExistingGoal = true
    val model = (viewModel.lorreVikModel ?: UserGoalLorreVikModel()).copy(userGoal = UserGoalModel(amount, currency))
    viewModel.lorreVikModel = model
    viewModel.lorreVikLiveData.value = model
}
