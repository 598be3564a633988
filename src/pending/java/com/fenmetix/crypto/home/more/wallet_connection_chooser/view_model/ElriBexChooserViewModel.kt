package com.fenmetix.crypto.home.more.wallet_connection_chooser.view_model

import android.content.pm.PackageManager
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import com.walletconnect.android.Core
import com.walletconnect.android.CoreClient
import com.walletconnect.b6e
import com.walletconnect.f44
import com.walletconnect.f8c
import com.walletconnect.fe9
import com.walletconnect.mn
import com.walletconnect.my5
import com.walletconnect.p79
import com.walletconnect.q6e
import com.walletconnect.r6e
import com.walletconnect.s6e
import com.walletconnect.sign.client.Sign
import com.walletconnect.tx5
import com.walletconnect.wd4
import com.walletconnect.ym0
import kotlinx.coroutines.launch

class ElriBexChooserViewModel(
    val dispatcher: my5,
    val repository: tx5,
    val packageManager: PackageManager,
    val walletConnectMapper: fe9,
) : ym0() {

    val connectionsData = f8c<List<ElriBexChooserModel>>()

    val titleData = f8c<String>()

    val subtitleData = f8c<String>()

    val eventData = f8c<Unit>()

    var activePairing: Core.Model.Pairing? = null
    var activeSession: Sign.Model.Session? = null
    var selectedConnection: ElriBexChooserModel? = null
    var connectionId: String? = null
    var authWalletFlow: AuthWalletFlow? = null

    fun onWalletSelected(connectionModel: ElriBexChooserModel) {
        // Recorded and logged before the redirect check, so a model without a redirect is still
        // selected.
        selectedConnection = connectionModel
        mn.j(
            "wallet_login_option_selected",
            true,
            true,
            false,
            false,
            mn.a("source", authWalletFlow?.flow),
            mn.a("connection_id", connectionModel.id)
        )

        // Without a redirect nothing is paired, and activeSession and activePairing keep their
        // earlier values.
        val redirect = connectionModel.redirect ?: return

        // An existing session for this redirect is reused; the return skips creating a new
        // pairing.
        findSessionByRedirect(redirect)?.let { session ->
            activeSession = session
            activePairing = findPairingForSession(session)
            connectWithSessionAccount(session)
            return
        }

        // No existing session for this wallet: start a new pairing
        val pairing = b6e.i()
        // Assigned even when null, so an earlier pairing is dropped.
        activePairing = pairing
        if (pairing != null) {
            c.m(true)
            b6e.a(pairing, q6e(this, redirect), r6e(this))
        }
    }

    fun findSessionByRedirect(redirect: String): Sign.Model.Session? {
        // If several sessions map to the same redirect, the last in b6e.e() order wins.
        return b6e.e().lastOrNull { session ->
            wd4.b(packageManager, session.metaData?.redirect) == redirect
        }
    }

    fun findPairingForSession(session: Sign.Model.Session): Core.Model.Pairing? {
        return CoreClient.Pairing.getPairings().find { pairing ->
            pairing.topic == session.pairingTopic
        }
    }

    fun postError(message: String?) {
        c.j(false)
        // A null message still runs c.j(false) but posts nothing.
        if (message != null) {
            a.j(f44(message))
        }
    }

    fun connectWithSessionAccount(session: Sign.Model.Session) {
        // Only the first account across all namespaces is used; with none, nothing is launched.
        val account =
            session.namespaces.flatMap { it.value.accounts }.firstOrNull() ?: return
        val address = b6e.b(account)
        val chainId = b6e.c(account)
        p79.N(this).launch(dispatcher.a() + e, block = s6e(this, address, chainId, null))
    }

    override fun onCleared() {
        super.onCleared()
    }
}
