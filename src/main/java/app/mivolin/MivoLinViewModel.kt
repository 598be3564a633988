/*
 * A view model that only holds a PortfolioCache, exposed publicly as portfoliosRepository.
 */
package app.mivolin

import app.holders.BaseViewModel
import app.portfolio2.PortfolioCache

class MivoLinViewModel(
    val portfoliosRepository: PortfolioCache
) : BaseViewModel()
