/*
 * Wraps a view's existing click listener so that each click first runs that listener and then
 * tries to classify the click. The clicked view and its root are held weakly. sendClickEvent reads
 * the view's text and looks up a path id. It stops there if there is no path id or if
 * ClickPredictor.processFromHistory handles the click. Otherwise it packs the view data and screen
 * name into JSON and queues a type-0 WishlistPostTask to run the prediction in the background.
 */
package app.interaction

import android.view.View
import app.codeless.ViewListeners
import app.fensatix.FensaTix
import app.receiver.EnvironmentUtil
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.Locale

class ViewClickTracker(
    hostView: View,
    rootView: View,
    activityName: String
) : View.OnClickListener {
    /**
     * The listener the host view had when this tracker was built, or null if it had none; in that
     * case a click only triggers tracking.
     */
    @JvmField
    val delegate: View.OnClickListener?
    @JvmField
    val rootView: WeakReference<View>
    /**
     * Both views are held weakly, so once either one is collected, sendClickEvent does nothing.
     */
    @JvmField
    val hostView: WeakReference<View>
    @JvmField
    val screenName: String

    fun sendClickEvent() {
        if (FensaTix.isCrashed(this)) {
            return
        }
        try {
            val root = this.rootView.get()
            val host = this.hostView.get()
            if (root != null && host != null) {
                try {
                    val buttonText = ViewHierarchy.getTextOfView(host)
                    val pathId = PredictionHistory.getPathId(host, buttonText)
                    // A null path id ends processing, and so does a click that processFromHistory
                    // has already resolved; any other click queues a background prediction.
                    if (pathId == null) {
                        return
                    } else if (ClickPredictor.processFromHistory(pathId, buttonText)) {
                        return
                    } else {
                        val viewData = JSONObject()
                        viewData.put("view", ViewHierarchy.getViewData(root, host))
                        viewData.put("screenname", screenName)
                        if (!FensaTix.isCrashed(this)) {
                            try {
                                // prediction runs off the UI thread
                                EnvironmentUtil.runInBackground(
                                    WishlistPostTask(
                                        viewData,
                                        buttonText, this, pathId
                                    )
                                )
                            } catch (th2: Throwable) {
                                FensaTix.report(this, th2)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        } catch (th2: Throwable) {
            FensaTix.report(this, th2)
        }
    }

    override fun onClick(view: View) {
        if (FensaTix.isCrashed(this)) {
            return
        }
        try {
            if (FensaTix.isCrashed(this)) {
                return
            }
            try {
                if (FensaTix.isCrashed(this)) {
                    return
                }
                // The original listener runs first; if it throws, tracking is skipped for that
                // click and the Throwable is reported.
                delegate?.onClick(view)
                sendClickEvent()
            } catch (th22: Throwable) {
                FensaTix.report(this, th22)
            }
        } catch (th22: Throwable) {
            FensaTix.report(this, th22)
        }
    }

    companion object {
        @JvmField
        val predictedEvents = HashSet<String>()
    }

    init {
        delegate = ViewListeners.getExistingOnClickListener(hostView)
        this.rootView = WeakReference<View>(rootView)
        this.hostView = WeakReference<View>(hostView)
        // The name is lowercased first and then every "activity" is removed, so "MainActivity"
        // becomes "main".
        this.screenName = activityName.lowercase(Locale.getDefault()).replace("activity", "", false)
    }
}
