/*
 * Creates a wallet for a pin and records it locally. A POST request is sent, and the coroutine
 * suspends until the response callback resumes it. The returned address is then saved as a
 * portfolio, passed to n6e, and published through walletAddress. The request and the repository
 * write run on dispatcher.b(), and the remaining steps run on dispatcher.a() combined with e.
 */
package com.fenmetix.crypto.home.wallet.create_wallet

import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.walletconnect.cme
import com.walletconnect.dfb
import com.walletconnect.dme
import com.walletconnect.eo
import com.walletconnect.eo0
import com.walletconnect.f56
import com.walletconnect.f6e
import com.walletconnect.kn2
import com.walletconnect.meb
import com.walletconnect.n6e
import com.walletconnect.p76
import com.walletconnect.pu8
import com.walletconnect.v31
import com.walletconnect.x66
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.suspendCoroutine

class CreateCSWalletViewModel(
    private val dataSource: p76,
    private val portfoliosRepository: x66,
    private val dispatcher: f56
) : eo0() {

    var isLoading = false
    val walletAddress = pu8<String>()
    var pin = ""
    var pinBuffer = StringBuilder()

    /**
     * The header uses this parameter, not the pin field of the class.
     */
    fun createWalletWithPin(pin: String) {
        viewModelScope.launch(dispatcher.a() + e) {
            val newWallet = withContext(dispatcher.b()) {
                // Posts the pin token to the wallet endpoint and waits for the response callback
                suspendCoroutine<kn2> {
                    val requestManager = dfb.h
                    val callback = cme(it, dataSource as dme)
                    val url = dfb.d + "v3/cs_wallet/all"
                    val headers = requestManager.h()
                    headers["pin-token"] = pin
                    // JSONObject().toString() yields "{}", so the only input besides the URL is
                    // the pin-token header.
                    val body = meb.create(JSONObject().toString(), dfb.e)
                    requestManager.S(url, dfb.b.POST, headers, body, callback)
                }
            }
            val address = newWallet.b()
            // When b() returns null no portfolio is saved, but the later steps still run, and
            // n6e.X receives null.
            address?.let {
                withContext(dispatcher.b()) {
                    portfoliosRepository.f(
                        PortfolioKt(
                            walletAddress = it,
                            type = PortfolioKt.Type.FENMETIX.name
                        )
                    )
                }
            }

            eo.k("cs_wallet_created")
            n6e.X(newWallet.b())
            n6e.Y(null)
            n6e.W(PortfolioSelectionType.MY_PORTFOLIOS.type)
            val networks = newWallet.a()
            val selectedNetworks = f6e.c()
            // When f6e.c() returns null, the returned networks are not stored, yet f6e.s() is
            // still called.
            if (selectedNetworks != null) {
                selectedNetworks.addAll(networks)
                f6e.t(selectedNetworks)
            }
            f6e.s()
            v31.b()
            c.m(false)
            // The address is published last, after every store above has been updated.
            walletAddress.m(newWallet.b())
        }

    }
}
