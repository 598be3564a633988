package handler

import android.content.Intent

/**
 * In no file of the first commit; written from its one caller, MultiActionReceiver type 5, which casts its target to
 * it and hands it the broadcast's intent.
 */
interface IntentHandler {
    fun handleIntent(intent: Intent?)
}
