/*
 * Suspending pass-through of the flag to calcDefiOnTotal.
 */
package syvinix

import defi.DefiTotalCalculator

internal suspend fun setRepositoryFlag(repository: DefiTotalCalculator, setting: Boolean) {
    repository.calcDefiOnTotal(setting)
}
