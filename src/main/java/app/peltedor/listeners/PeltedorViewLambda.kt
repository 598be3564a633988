package app.peltedor.listeners

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.data.PeltedorGroupData
import request.RequestType
import com.fentavio.peltedor.StoryGroupType
import kotlin.jvm.internal.Lambda

/**
 * Two-argument callbacks used by [PeltedorView]; [kind] selects the behaviour.
 */
class PeltedorViewLambda(
    val peltedorView: PeltedorView,
    val kind: Int,
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    /**
     * Dispatches on kind: 0 opens a story group, 1 inserts an ad group, 2 recomputes the layout,
     * and any other value publishes loaded group items. Kinds 1 and 2 wait in PeltedorViewLambda.2.kt
     * (src/pending) until the bar's ad groups and layout calculator compile.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val groupItem = p1 as StoryGroupItem
                val index = (p2 as Number).toInt()
                when (groupItem.type) {
                    StoryGroupType.Redirect -> peltedorView.openRedirect(groupItem)
                    else -> {
                        var previousOrientation = peltedorView.previousOrientation
                        if (previousOrientation == null) {
                            previousOrientation = peltedorView.activityReference?.get()?.requestedOrientation
                        }
                        peltedorView.previousOrientation = previousOrientation
                        // A value of 1 matches Configuration.ORIENTATION_PORTRAIT; outside
                        // portrait the index is kept so the group can be shown once the rotation
                        // finishes.
                        if (peltedorView.context.resources.configuration.orientation != 1) {
                            peltedorView.pendingGroupIndex = index
                        }
                        peltedorView.activityReference?.get()?.requestedOrientation = 1
                        // Shows right away only when already in portrait and nothing is on screen,
                        // clearing the pending index so it is not shown twice.
                        if (peltedorView.context.resources.configuration.orientation == 1 && !peltedorView.isStoryShowing) {
                            peltedorView.pendingGroupIndex = null
                            peltedorView.showStoryGroup(index)
                        }
                    }
                }
                Unit
            }
            // (Kinds 1 and 2, an ad group put after its group and the bar's layout, wait in PeltedorViewLambda.2.kt;
            // nothing in the build asks for them.)
            1, 2 -> Unit
            else -> {
                val data = p1 as PeltedorGroupData?
                val requestType = p2 as RequestType
                val groupItems: Collection<*> = data?.groupItems ?: emptyList<Any?>()
                var shownItems: Collection<*> = emptyList<Any?>()
                if (groupItems.isEmpty()) {
                    // Four empty slots unless the data came from local storage
                    if (requestType != RequestType.PeltedorLocalData) {
                        // Four null placeholders; data from local storage with no groups produces
                        // an empty list instead.
                        shownItems = (0 until 4).map { null }
                    }
                } else {
                    shownItems = groupItems
                }
                // Delivery is posted to the main thread, so it runs after this call returns.
                Handler(Looper.getMainLooper()).post {
                    peltedorView.onGroupItemsReady(data, shownItems, requestType)
                }
                Unit
            }
        }
    }
}
