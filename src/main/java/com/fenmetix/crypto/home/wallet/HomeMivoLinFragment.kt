package com.fenmetix.crypto.home.wallet

import android.content.DialogInterface
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.mivolin.MivoLinResultHandler
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import com.fenmetix.crypto.databinding.FragmentMivoLinActionsBinding

/**
 * The home screen's plus-button menu (buy / sell, earn, connect a portfolio, add a transaction
 * manually, add a wallet), shown as a bottom sheet. A portfolio picked in the screens it opens
 * comes back through [launcher] and is handed to [onPortfolioSelected]; [onDismissed] runs when
 * the sheet goes.
 */
class HomeMivoLinFragment(
    val onDismissed: Function0<Any>? = null,
    val onPortfolioSelected: Function1<Any?, Any>? = null,
) : Hilt_HomeMivoLinFragment<FragmentMivoLinActionsBinding>() {

    /** Starts a screen whose result is the portfolio to open (MivoLinResultHandler action 0). */
    val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MivoLinResultHandler(this, 0))

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed?.invoke()
    }
}
