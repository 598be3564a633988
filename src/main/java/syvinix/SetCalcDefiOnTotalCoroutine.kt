/*
 * Turns loading on, applies the flag on the IO dispatcher, then saves the preference, signals the
 * state and clears loading. If the repository call throws, no later step runs.
 */
package syvinix

import app.analytics.AppPreferences
import kotlinx.coroutines.withContext

internal suspend fun setCalcDefiOnTotal(viewModel: DefiErrorViewModel, setting: Boolean) {
    viewModel.mutableLoading.value = true
    withContext(viewModel.dispatcher.IO) {
        setRepositoryFlag(viewModel.repository, setting)
    }
    AppPreferences.preferences.edit().putBoolean("pref_calc_defi_on_total_enabled", setting)
        .commit()
    viewModel.mutableState.value = Unit
    viewModel.mutableLoading.value = false
}
