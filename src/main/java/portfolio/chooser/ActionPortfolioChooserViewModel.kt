/*
 * Backs the DeFi portfolio chooser: it collects WalletConnect sessions once when built, then asks
 * the API for portfolios matching portfolioId and portfolioType. The response goes to
 * PortfolioCallback(this, 2), not to this class directly.
 */
package portfolio.chooser

import android.content.pm.PackageManager
import androidx.lifecycle.MutableLiveData
import net.api.ApiClient
import app.holders.BaseViewModel
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import app.defi.approve.PortfolioCallback
import java.util.Locale
import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import com.fenmetix.crypto.models_kt.WalletConnectClientSession
import app.walletconnect.WalletConnectSessions

class ActionPortfolioChooserViewModel(manager: PackageManager) : BaseViewModel() {

    val loadingLiveData: MutableLiveData<ArrayList<ActionPortfolioModel>> = MutableLiveData()
    var portfolioType: SyviNixType? = null
    val items: ArrayList<WalletConnectClientSession> = ArrayList()
    var portfolioId: String? = null

    init {
        // Clearing first keeps items to exactly the sessions returned by getSessions.
        items.clear()
        items.addAll(WalletConnectSessions.getSessions(manager))
    }

    fun loadConnections() {
        // postValue, so the flag can be raised from any thread; it is set before the request and
        // never lowered here.
        mutableLoading.postValue(true)
        val client = ApiClient.instance
        val id = portfolioId
        // A null type sends null; otherwise requestType is upper-cased with Locale.ROOT, so "swap"
        // becomes "SWAP" whatever the device locale.
        val typeName = portfolioType?.requestType?.uppercase(Locale.ROOT)
        client.getDefiPortfolios(id, typeName, PortfolioCallback(this, 2))
    }

    /** Loads the portfolios again (after the add-portfolio screen returns). */
    fun refresh() {
        loadConnections()
    }
}
