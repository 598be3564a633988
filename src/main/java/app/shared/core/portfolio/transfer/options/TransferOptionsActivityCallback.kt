package app.shared.core.portfolio.transfer.options

import com.fenmetix.crypto.models_kt.TransferOptions
import com.fenmetix.crypto.portfolio.transfer.transfer_options.TransferOptionsActivity

/**
 * Written from its caller (TransferOptionsActivity): a picked transfer option closes the picker with its name, id and whether it is
 * external (the form keeps that flag to limit the other side's options).
 */
class TransferOptionsActivityCallback(private val activity: TransferOptionsActivity) : (TransferOptions) -> Unit {

    override fun invoke(option: TransferOptions) {
        activity.transferOptionsId = option.id
        activity.isExchange = option.isExternal
        activity.finishWithResult(option.name)
    }
}
