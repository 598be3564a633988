package app.peltedor.listeners

import android.os.Handler
import android.os.Looper
import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.data.StoryGroupItem
import layout.GroupSize
import layout.StorylyLayout
import layout.StorylyLayoutCalculator
import request.RequestType

// The rest of PeltedorViewLambda: kind 1 (an ad group put after its group: the bar's adapter with
// peltedorGroupItems) and kind 2 (the bar's layout: layout.StorylyLayoutCalculator), not in the build (the
// last kind, loaded group data, is). Move them back into PeltedorViewLambda's when when they compile, then
// delete this file.
class PeltedorViewLambda(
    val peltedorView: PeltedorView,
    val kind: Int,
) : kotlin.jvm.internal.Lambda<Any?>(2), (Any?, Any?) -> Any? {
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            1 -> {
                val groupItem = p1 as StoryGroupItem
                val adGroupItem = p2 as StoryGroupItem
                val listView = peltedorView.peltedorListView
                if (listView != null) {
                    val adapter = listView.peltedorAdapter()
                    // The ad group is placed right after the group it belongs to
                    val position = adapter.peltedorGroupItems.indexOf(groupItem) + 1
                    adapter.peltedorGroupItems.add(position, adGroupItem)
                    // The list is changed on the calling thread, but the adapter is notified on
                    // the main thread.
                    Handler(Looper.getMainLooper()).post { adapter.notifyItemInserted(position) }
                }
                Unit
            }
            2 -> {
                val groupSize = p1 as GroupSize
                val isChanged = p2 as Boolean
                // A blank id makes this return false without touching the layout; true means a
                // layout was applied.
                if (peltedorView.peltedorInit.peltedorId.isBlank()) {
                    false
                } else {
                    var layout: StorylyLayout? = null
                    // With a custom group view factory the layout is calculated without style or
                    // size; the style-based calculation is the fallback when that yields null.
                    if (peltedorView.peltedorInit.config.group.groupViewFactory != null) {
                        layout = StorylyLayoutCalculator(peltedorView.peltedorInit.config, null, null).calculate()
                    }
                    if (layout == null) {
                        layout = StorylyLayoutCalculator(
                            peltedorView.peltedorInit.config,
                            peltedorView.peltedorInit.config.peltedorStyle,
                            groupSize,
                        ).calculate()
                    }
                    peltedorView.peltedorLayout = layout
                    peltedorView.updateLayout(isChanged)
                    val dimension = layout.groupSize?.dimension
                    if (dimension != null) {
                        // The size is reported in whole pixels; toInt truncates, so 120.9 by 80.5
                        // is reported as (120, 80).
                        peltedorView.peltedorListener?.peltedorSizeChanged(
                            peltedorView,
                            Pair(dimension.width.toInt(), dimension.height.toInt()),
                        )
                    }
                    true
                }
            }
            else -> Unit
        }
    }
}
