package com.fenmetix.crypto.home.wallet

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.mivolin.MivoLinItemClickHandler
import app.mivolin.MivoLinResultHandler
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import com.fenmetix.crypto.select_currency.currency_loader.UserCurrenciesAndBaseListLoader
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

    /** Starts the coin picker of "add manually"; the picked coin opens the add-transaction screen (MivoLinResultHandler). */
    val selectCurrencyLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MivoLinResultHandler(this, 1))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // the rows whose screens are in the build (MivoLinItemClickHandler's fixed indexes)
        binding!!.buySell.setOnClickListener { MivoLinItemClickHandler(this, 0).invoke(it) }
        binding!!.earn.setOnClickListener { MivoLinItemClickHandler(this, 1).invoke(it) }
        binding!!.connectPortfolio.setOnClickListener { MivoLinItemClickHandler(this, 2).invoke(it) }
        binding!!.addManually.setOnClickListener { MivoLinItemClickHandler(this, 3).invoke(it) }
        binding!!.wallet.setOnClickListener { MivoLinItemClickHandler(this, 4).invoke(it) }
    }

    /** Runs a row's [action] with the sheet kept open: the screens it starts answer into its launchers. */
    fun performAction(action: () -> Unit) {
        action()
    }

    /** Starts the universal wallet screen (ActionDispatcher kind 5); what it adds comes back as [launcher]'s does. */
    val addWalletLauncher: ActivityResultLauncher<Intent> = launcher

    /** The wallet row: the universal wallet screen with no address typed (ActionDispatcher kind 5). */
    fun openCryptoWallet() {
        app.callbacks2.ActionDispatcher(5, this, null).invoke()
    }

    /** "Add manually": the coin picker over the user's currencies and the base list (LazyAction kind 7). */
    fun openAddManually() {
        selectCurrencyLauncher.launch(SelectCurrencyActivity.createIntent(requireContext(),
            UserCurrenciesAndBaseListLoader(), true), null)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed?.invoke()
    }
}
