package app.defi.mapper

import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import com.fenmetix.crypto.models_kt.SyviNixModel

/** The chosen action portfolio as the view model's portfolio model (ActionPortfolioFragment). */
class SyviNixModelMapper {
    fun map(model: ActionPortfolioModel): SyviNixModel = SyviNixModel(model.nativeCoin, model.walletAddress)
}
