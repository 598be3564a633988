package app.portfolio.connection2

import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.holders.BaseViewModel
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio

/**
 * Base of the connection pages' view models (the members its
 * subclasses and their response callbacks use): the ConnectionPortfolio being connected, the name and
 * connect-only flag sent with it, and what a connection attempt publishes.
 */
open class BaseConnectionViewModel : BaseViewModel() {

    lateinit var connectionPortfolio: ConnectionPortfolio

    var portfolioName: String? = null

    var connectOnly: Boolean = false

    /** true while an add is in progress; the response callbacks set it back to false on error. */
    val addedEvent = MutableLiveData<Boolean>()

    val loadingEvent = MutableLiveData<Boolean>()

    /** The portfolio an add created (the response callbacks publish it here). */
    val errorEvent = MutableLiveData<PortfolioKt?>()

    val errorEventLiveData = MutableLiveData<AnalyticsEvent>()

    /** A connection that could not start (the OAuth page: a return without its code). */
    val errorState = MutableLiveData<AnalyticsEvent>()

    /** The id of the connection being made (the OAuth page's authorization names it). */
    fun getConnectionId(): String = connectionPortfolio.id

    /** Reports a connection step started ([event]: app.elribex.ActionPortfolioViewModel's "auto_connected_wallet"). */
    fun reportInitiated(event: String) = AnalyticsTracker.dispatchEvent(event)

    companion object {
        /**
         * Reports a connection made with the accounts chosen (the connection analytics event; the
         * build's analytics stand-in keeps nothing of it).
         */
        @JvmStatic
        fun reportAdded(state: BaseConnectionViewModel, portfolios: List<*>?) {
        }

        /** Reports a failed connection (the connection analytics event, as for [reportAdded]). */
        @JvmStatic
        fun reportError(state: BaseConnectionViewModel, error: String?) {
        }
    }
}
