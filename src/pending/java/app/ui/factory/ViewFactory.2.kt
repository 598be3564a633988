// The rest of app.ui.factory.ViewFactory (built in src/main/java). These kinds wait:
// kind 12 builds app.ui.widget.ProgressView, kinds 26 and 27 resolve app.resource.ResourceResolver with
// app.event.EventNames.SECONDARY / PRIMARY; those three classes are in no file and no built caller asks for
// these kinds.
package app.ui.factory

import android.content.Context
import android.widget.FrameLayout
import app.event.EventNames
import app.resource.ResourceResolver
import app.ui.widget.ProgressView
import kotlin.jvm.internal.Lambda

class ViewFactory(@JvmField val context: Context, @JvmField val kind: Int) : Lambda<Any?>(0),
    Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            12 -> ProgressView(context)
            26 -> ResourceResolver.resolve(context, EventNames.SECONDARY)
            27 -> ResourceResolver.resolve(context, EventNames.PRIMARY)
            else -> FrameLayout(context)
        }
    }
}
