package handler

import android.content.Intent

/** MultiActionReceiver type 5 casts its target to it and hands it the broadcast's intent. */
interface IntentHandler {
    fun handleIntent(intent: Intent?)
}
