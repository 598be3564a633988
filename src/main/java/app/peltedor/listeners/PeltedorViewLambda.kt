package app.peltedor.listeners

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.data.StoryGroupItem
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
     * and any other value publishes loaded group items. Kinds 1, 2 and the rest wait in
     * PeltedorViewLambda.2.kt (src/pending) until the bar's ad groups, layout calculator and group
     * data compile.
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
                            previousOrientation = (peltedorView.activityReference?.get() as Activity?)?.requestedOrientation
                        }
                        peltedorView.previousOrientation = previousOrientation
                        // A value of 1 matches Configuration.ORIENTATION_PORTRAIT; outside
                        // portrait the index is kept so the group can be shown once the rotation
                        // finishes.
                        if (peltedorView.context.resources.configuration.orientation != 1) {
                            peltedorView.pendingGroupIndex = index
                        }
                        (peltedorView.activityReference?.get() as Activity?)?.requestedOrientation = 1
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
            else -> Unit
        }
    }
}
