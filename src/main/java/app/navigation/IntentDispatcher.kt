package app.navigation

import android.content.Intent
import com.fenmetix.crypto.App

/** Starts the screens an intent names from wherever the app is (a new task when no screen is asking). */
class IntentDispatcher private constructor() {

    fun dispatch(intent: Intent) {
        val context = App.getAppContext() ?: return
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        private val instance = IntentDispatcher()

        @JvmStatic
        fun getInstance(): IntentDispatcher = instance
    }
}
