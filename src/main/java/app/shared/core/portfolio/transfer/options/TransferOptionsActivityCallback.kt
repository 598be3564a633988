package app.shared.core.portfolio.transfer.options

import com.fenmetix.crypto.models_kt.TransferOptions
import com.fenmetix.crypto.portfolio.transfer.transfer_options.TransferOptionsActivity

/** TEMP shared_ui: a picked transfer option closes the picker with its name and id. */
class TransferOptionsActivityCallback(private val activity: TransferOptionsActivity) : (TransferOptions) -> Unit {

    override fun invoke(option: TransferOptions) {
        activity.transferOptionsId = option.id
        activity.finishWithResult(option.name)
    }
}
