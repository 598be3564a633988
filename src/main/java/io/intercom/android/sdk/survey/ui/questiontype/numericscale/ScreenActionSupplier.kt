package io.intercom.android.sdk.survey.ui.questiontype.numericscale

import com.fenmetix.crypto.portfolio.connection.base.BaseConnectionFragment
import com.fenmetix.crypto.portfolio.connection.ton_connect.TonConnectFragment

import app.model.ConnectionItem

import app.portfolio8.TonConnectViewModel
import app.portfolio8.TonWalletInfoDTO

/**
 * Runs one of several actions chosen by id. Both args must match the types the chosen branch casts
 * to, or invoke throws. Any id outside 0..11 takes the last branch.
 */
public final class ScreenActionSupplier(val id: Int, val arg1: Any?, val arg2: Any?) : () -> Any? {

    override fun invoke(): Any? {
        when (this.id) {
            // Kinds 0-11 wait in src/pending/java/.../numericscale/ScreenActionSupplier.2.kt.
            else -> {
                val tonConnectFragment: BaseConnectionFragment = this.arg1 as TonConnectFragment
                val tonConnectProofJson = this.arg2 as String
                val tonConnectViewModel = tonConnectFragment.viewModel as TonConnectViewModel
                try {
                    // Failures in parsing, in reading account.address or in connect are caught
                    // below. walletAddress and proof are set only once parsing succeeds.
                    val walletAddress = (tonConnectViewModel.gson.fromJson(tonConnectProofJson, TonWalletInfoDTO::class.java) as TonWalletInfoDTO).account.address
                    tonConnectViewModel.connectedAddress = walletAddress
                    tonConnectViewModel.proof = tonConnectProofJson
                    tonConnectViewModel.linkWallet(null, null, null, listOf(ConnectionItem(walletAddress)))
                } catch (e: Exception) {
                    // On failure only loading is reset. The error is printed, not rethrown.
                    tonConnectViewModel.loadingState.value = false
                    e.printStackTrace()
                }
                return Unit
            }
        }
    }
}
