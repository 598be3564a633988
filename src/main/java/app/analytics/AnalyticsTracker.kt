package app.analytics

import android.content.Context

/**
 * TEMP (core's AnalyticsTracker is still in src/pending): the members the account screens and App call.
 * Analytics services are not available here, so events are kept in [sentEvents], in order.
 */
object AnalyticsTracker {

    /** Every event dispatched in this process: name and its non-null properties. */
    val sentEvents = mutableListOf<Pair<String, Map<String, Any>>>()

    /** Set by [initialize]: the application events are reported from. */
    var application: android.app.Application? = null
        private set

    /** Ready once [initialize] has run. */
    val isReady: Boolean
        get() = application != null

    fun initialize(application: android.app.Application) {
        this.application = application
    }

    fun trackHelpActionClicked(type: String?) {
        dispatchEvent("help_&_support_action", false, true, false, EventProperty("type", type))
    }

    fun trackLoginClicked(source: String?) {
        dispatchEvent("login_clicked", true, true, false, EventProperty("source", source))
    }

    /** Sends the user's properties to the analytics services; none is available here. */
    fun sendUserProperties(context: Context?, source: String? = null, sendToTrackers: Boolean = false, sendToIntercom: Boolean = false) {
    }

    @JvmStatic
    @JvmOverloads
    fun dispatchEvent(event: String, sendToBackend: Boolean = false, logToEventTracker: Boolean = true, registerWithDornetia: Boolean = false, vararg props: EventProperty?) {
        val propsMap = HashMap<String, Any>()
        for (prop in props) {
            val value = prop?.value ?: continue
            propsMap[prop.key] = value
        }
        synchronized(sentEvents) { sentEvents.add(event to propsMap) }
    }
}
