/*
 * Reacts to a network connectivity change on the home activity: on reconnect it may first refresh
 * the session, then, if a snackbar is held, it rewrites that snackbar's duration, message and
 * action text colour for the online or offline state and shows it.
 */
package app.coroutine2

import android.widget.TextView
import app.analytics.AnalyticsTracker
import app.analytics.resolveThemeColor
import app.session.SessionManager
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.material.R as MaterialR
import com.google.android.material.snackbar.Snackbar

/**
 * Updates the connection status snackbar in the home activity.
 * Updates its duration, message and action color based on connection status and shows it.
 *
 * @param connected True if connected to network
 */
fun HomeActivity.connectionSnackbarUpdate(connected: Boolean) {
    // The session refresh runs only on reconnect and only while the analytics tracker is not yet
    // ready, and it happens before any snackbar handling.
    if (connected) {
        if (!AnalyticsTracker.ready) {
            val application = getApplication()
            SessionManager.refreshSession(application, true, null, null)
        }
    }
    // With no held snackbar the function ends after the session check, since no snackbar is
    // created here.
    val snackbar: Snackbar? = snackbarHolder
    if (snackbar != null) {
        val tvAction =
            (snackbar.view).findViewById<TextView>(MaterialR.id.snackbar_action)
        if (connected) {
            // The online state only updates a snackbar that is already shown or queued, so a
            // reconnect with no earlier offline notice shows nothing.
            val removed: Boolean = snackbar.isShownOrQueued
            if (removed) {
                snackbar.duration = -1
                // The message view is reached as the first child of the snackbar view, cast to
                // SnackbarContentLayout.
                val internetConnection = snackbar.context.getText(R.string.internet_connection)
                (((snackbar.view as android.view.ViewGroup).getChildAt(0)) as SnackbarContentLayout)
                    .messageView.text = internetConnection
                val themeColorRes = R.attr.snackbarOnlineActionColor
                val context = snackbar.context
                val color = themeColorRes.resolveThemeColor(context, true)
                tvAction.setTextColor(color)
                snackbar.show()
            }
        } else {
            // The offline state always shows the snackbar, whether or not it was visible, and uses
            // a different duration and action colour from the online case.
            snackbar.duration = -2
            val noInternetConnection =
                snackbar.context.getText(R.string.no_internet_connection)
            (((snackbar.view as android.view.ViewGroup).getChildAt(0)) as SnackbarContentLayout)
                .messageView.text = noInternetConnection
            val themeColorRes = R.attr.snackbarOfflineActionColor
            val context = snackbar.context
            val color = themeColorRes.resolveThemeColor(context, true)
            tvAction.setTextColor(color)
            snackbar.show()
        }
    }
}
