package app.preselection

import app.selection.SwapPreselection
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel

/** Written from its caller (the first commit's app/defi4/SwapViewModel.kt): the sheet opens on [preselection], if any. */
class DefaultPreselection(val preselection: PortfolioPreselectionModel?) : SwapPreselection
