/*
 * Holds process-wide event settings: configure logs the dataset ID and URL with the key masked,
 * then stores the credentials and an empty transformedEvents list.
 */
package app.jalrinia

import app.logging.LogBehavior
import app.receiver.EventLogger

object JalriNiaConfig {

    /**
     * Lateinit, so reading it before configure throws; each configure call swaps in a new empty
     * list.
     */
    lateinit var transformedEvents: MutableList<Any>
    var eventCount: Int = 0

    fun configure(datasetId: String, url: String, accessKey: String) {
        val TAG = "CAPITransformerWebRequests"
        // The access key is masked so it never reaches the log output
        EventLogger.log(
            LogBehavior.APP_EVENTS,
            TAG,
            " \n\nJalrinia Configured: \n================\ndatasetID: %s\nurl: %s\naccessKey: %s\n\n",
            datasetId,
            url,
            "****"
        )

        this.credentials = JalriNiaCredentials(datasetId, url, accessKey)
        transformedEvents = mutableListOf()
    }

    var credentials: JalriNiaCredentials? = null

    val successCodes: HashSet<Int> = hashSetOf(200, 202)
    val retryCodes: HashSet<Int> = hashSetOf(503, 504, 429)

}
