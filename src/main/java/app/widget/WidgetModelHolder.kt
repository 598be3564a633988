package app.widget

import app.compat.ImagePicker
import java.util.function.Supplier

/**
 * The app-wide objects (the Hilt entry point of the application's graph): [clientFactory] gives the
 * portfolio cache, [createSerializer] the config serializer (ads, widgets).
 */
interface WidgetModelHolder {
    val clientFactory: Supplier<Any>

    fun createSerializer(): ImagePicker
}
