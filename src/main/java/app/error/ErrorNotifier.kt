package app.error

import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsEvent

/** Hands a request's error message to the screen that observes [liveData], once. */
object ErrorNotifier {
    fun postError(message: String?, liveData: MutableLiveData<AnalyticsEvent>) {
        liveData.postValue(AnalyticsEvent(message))
    }
}
