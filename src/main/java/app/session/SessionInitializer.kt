package app.session

import android.app.Application
import com.iterable.iterableapi.IterableApi

/**
 * Started by AnalyticsTracker.initialize off the main thread: sets up the backend event API
 * (Iterable), which takes events once SessionManager.identifyUser gives it the user.
 */
class SessionInitializer(application: Application) {
    init {
        IterableApi.initialize(application, "YOUR_ITERABLE_API_KEY")
    }
}
