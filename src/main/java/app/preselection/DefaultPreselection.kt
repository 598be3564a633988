package app.preselection

import app.selection.SwapPreselection
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel

/** The sheet opens on [preselection], if any (app/defi4/SwapViewModel.kt). */
class DefaultPreselection(val preselection: PortfolioPreselectionModel?) : SwapPreselection
