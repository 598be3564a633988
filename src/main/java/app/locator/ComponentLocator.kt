package app.locator

import android.content.Context
import components.GeneratedComponentManager

/** Hilt's EntryPoints.get: the application's graph, as the entry point [entryPoint] asks for it. */
object ComponentLocator {

    @JvmStatic
    fun locateComponent(context: Context?, entryPoint: Class<*>): Any {
        val component = (context!!.applicationContext as GeneratedComponentManager<*>).generatedComponent()
        return entryPoint.cast(component)!!
    }
}
