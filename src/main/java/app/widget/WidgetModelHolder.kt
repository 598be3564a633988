package app.widget

import app.compat.ImagePicker

/** Entry point into the application graph for code outside injected classes (ads, widgets). */
interface WidgetModelHolder {
    fun createSerializer(): ImagePicker
}
