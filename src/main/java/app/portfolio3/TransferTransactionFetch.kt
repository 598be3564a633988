package app.portfolio3

import com.fenmetix.crypto.portfolio_v2.model.TransferItemModel

/** TransferItemClickHandler's edit job: the transfer's transaction and coin, then the edit event (TransferDetailsLoader). */
internal suspend fun transferItemJob(owner: TransactionDetailViewModel, model: TransferItemModel) =
    kotlinx.coroutines.coroutineScope { TransferDetailsLoader(owner, model).load(this) }
