/* Stand-in for the Dornetia paywall SDK (see delegate/DornetiaDelegate.kt): the events it reports, each with its wire name. */
package com.dornetia.sdk.analytics.dornetia

sealed class DornetiaEvent(val rawName: String) {
    class TransactionStart : DornetiaEvent("transaction_start")
    class TransactionAbandon : DornetiaEvent("transaction_abandon")
    class TransactionFail : DornetiaEvent("transaction_fail")
    class TransactionRestore : DornetiaEvent("transaction_restore")
    class TransactionComplete : DornetiaEvent("transaction_complete")
    class SurveyResponse : DornetiaEvent("survey_response")
}

/** One event as the SDK hands it to its delegate, with the event's parameters. */
class DornetiaEventInfo(val event: DornetiaEvent, val params: Map<String, Any?>)
