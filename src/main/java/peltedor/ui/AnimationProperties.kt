/*
 * Holds a shared translation-X property plus mutable offset and index values.
 */
package peltedor.ui

import android.util.Property
import android.view.View

internal object AnimationProperties {
    val TRANSLATION_X_PROPERTY: Property<View, Float> = View.TRANSLATION_X

    var offset = 0f

    var index = 0
}
