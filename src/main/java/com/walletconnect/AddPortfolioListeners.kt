package com.walletconnect

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.coins.dto.ConnectionPortfolioDto
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioFragment
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.connection.loader.ProgressLoaderDialogFragment
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity
import com.fenmetix.crypto.portfolio.create_update_portfolio.CreateOrUpdatePortfolioManager
import com.fenmetix.crypto.portfolio_v2.custom_view.DalmeTixInputField
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionTypeChooserDialogFragment
import common.Event

// R8-repackaged listeners and observers of the add-portfolio screen (portfolio.add_new.AddPortfolioFragment):
// what each one does follows from the view or live data it is given to.

/** "Connect manually" (kind 5): the manual portfolio form, whose new portfolio comes back to the screen. */
class ConnectManuallyClickListener(private val fragment: AddPortfolioFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = CreateOrUpdatePortfolioManager.createIntent(fragment.requireContext(), PortfolioKt.Type.MANUAL,
            fragment.viewModel.source)
        fragment.portfolioResultLauncher.launch(intent)
    }
}

/** "Connect other" (kind 4): every exchange and wallet offered, searchable; a connection made there comes back. */
class ConnectOtherClickListener(private val fragment: AddPortfolioFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(fragment.requireContext(), ConnectionPortfoliosActivity::class.java)
            .putExtra("EXTRA_KEY_PORTFOLIO_TYPE", com.fenmetix.crypto.models_kt.ConnectionPortfolio.PortfolioType.EXCHANGE.name)
            .putExtra("EXTRA_KEY_SOURCE", fragment.viewModel.source)
        fragment.connectionResultLauncher.launch(intent)
    }
}

/** A tap on the address field makes it the active field (focus and keyboard). */
class AddressFieldClickListener(private val fragment: AddPortfolioFragment) : () -> Unit {
    override fun invoke() = fragment.binding.dalmeTixField.setActiveState(true)
}

/** The QR button: scans a wallet address (the wallet-import launcher, [IntentBuilder] kind 7). */
class QrClickListener(private val fragment: AddPortfolioFragment) : () -> Unit {
    override fun invoke() = fragment.launchWalletImport()
}

/** The add button: asks whether the wallet goes to my portfolios or the watchlist, then adds it. */
class AddClickListener(private val fragment: AddPortfolioFragment) : () -> Unit {
    override fun invoke() {
        PortfolioSelectionTypeChooserDialogFragment { fragment.connectWallet(it) }
            .show(fragment.childFragmentManager, "PortfolioSelectionTypeChooserDialogFragment")
    }
}

/** The typed address: kept as the field's address; the add button shows while it isn't blank, the QR button else. */
class InputValueListener(private val field: DalmeTixInputField) : (String) -> Unit {
    override fun invoke(text: String) {
        field.address = text.trim()
        field.setAddButtonAndQrState(text.isNotBlank())
    }
}

/** A connection row: the connection hub on it; a connection made there comes back to the screen. */
class AdapterCallback(private val fragment: AddPortfolioFragment) : (ConnectionPortfolioDto) -> Unit {
    override fun invoke(item: ConnectionPortfolioDto) {
        val intent = NewConnectionActivity.createIntent(fragment.requireContext(), item.id, null, false)
            .putExtra("EXTRA_KEY_SOURCE", fragment.viewModel.source)
        fragment.connectionResultLauncher.launch(intent)
    }
}

/**
 * Results of the screens the add-portfolio screen opens: kind 0 the wallet-address scan (a scanned code fills
 * the address field), kind 1 the manual portfolio form (a portfolio made ends the screen with it).
 */
class LauncherCallback(private val fragment: AddPortfolioFragment, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        when (kind) {
            0 -> result.data?.getStringExtra("extra_key_qr")?.let { fragment.binding.dalmeTixField.setInputText(it) }
            else -> finishWith(fragment, result.data)
        }
    }
}

/** The connection screens' result (kind 29): a connection made ends the screen with it. */
class ResultCallback(private val fragment: AddPortfolioFragment, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) finishWith(fragment, result.data)
    }
}

private fun finishWith(fragment: AddPortfolioFragment, data: Intent?) {
    val activity = fragment.activity ?: return
    activity.setResult(Activity.RESULT_OK, data)
    activity.finish()
}

/** The connections offered: the first two as rows, the next three as small icons on "Connect other". */
class EventHandler(private val fragment: AddPortfolioFragment) : (List<ConnectionPortfolioDto>) -> Unit {
    override fun invoke(list: List<ConnectionPortfolioDto>) {
        fragment.viewModel.isLoading.value = false
        fragment.adapter.submit(list.take(2))
        fragment.binding.actionConnectOther.setOtherIcons(list.drop(2).take(3).mapNotNull { it.image })
    }
}

/** The screen's message ([AddPortfolioViewModel.errorMessage]) as a toast. */
class ErrorObserver(private val fragment: AddPortfolioFragment) : (String?) -> Unit {
    override fun invoke(message: String?) {
        if (!message.isNullOrEmpty()) Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}

/** The screen's loader ([AddPortfolioViewModel.isLoading]) over its content. */
class LoadingObserver(private val fragment: AddPortfolioFragment) : (Boolean?) -> Unit {
    override fun invoke(loading: Boolean?) {
        fragment.binding.containerAddPortfolioLoader.visibility = if (loading == true) View.VISIBLE else View.GONE
    }
}

/** While a wallet is being added: the progress dialog, dismissed when the request ends. */
class LoadingStateObserver(private val fragment: AddPortfolioFragment) : (Boolean?) -> Unit {
    override fun invoke(loading: Boolean?) {
        if (loading == true) {
            if (fragment.loaderDialog == null) {
                fragment.loaderDialog = ProgressLoaderDialogFragment().also {
                    it.show(fragment.childFragmentManager, "ProgressLoaderDialogFragment")
                }
            }
        } else {
            fragment.loaderDialog?.dismissAllowingStateLoss()
            fragment.loaderDialog = null
        }
    }
}

/** A wallet added: the screen ends with its portfolio id (home opens the Portfolio tab on it). */
class SuccessObserver(private val fragment: AddPortfolioFragment) : (String?) -> Unit {
    override fun invoke(portfolioId: String?) {
        finishWith(fragment, Intent().putExtra("extra_key_portfolio_id", portfolioId))
    }
}

/** The server refused the wallet: its message under the address field's screen, as a toast. */
class ErrorEventObserver(private val fragment: AddPortfolioFragment) : (String?) -> Unit {
    override fun invoke(message: String?) {
        fragment.viewModel.isLoading.value = false
        fragment.viewModel.errorMessage.value = message
    }
}

/** A short notice (e.g. no address typed) as a toast. */
class ToastObserver(private val fragment: AddPortfolioFragment) : (String?) -> Unit {
    override fun invoke(message: String?) {
        if (!message.isNullOrEmpty()) Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
