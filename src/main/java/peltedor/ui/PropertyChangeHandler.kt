/*
 * A Kotlin ObservableProperty delegate that refreshes an AnimatedStatusView in afterChange once a
 * new value has been stored. Which constructor is used decides the value kind and whether border
 * sizes are recomputed before the refresh.
 */
package peltedor.ui

import com.fentavio.peltedor.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// Type 0 observes a list and recomputes the border sizes, type 1 observes an int.
internal class PropertyChangeHandler private constructor(
    private val type: Int,
    private val view: AnimatedStatusView,
    initialValue: Any?
) : ObservableProperty<Any?>(initialValue) {

    /**
     * An int-valued delegate starting at 0.
     */
    constructor(view: AnimatedStatusView) : this(1, view, 0)

    /**
     * A list-valued delegate starting at the given list.
     */
    constructor(initialValue: List<*>, view: AnimatedStatusView) : this(0, view, initialValue)

    override fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?) {
        when (type) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val new: List<Int> = newValue as List<Int>

                @Suppress("UNCHECKED_CAST")
                val old: List<Int> = oldValue as List<Int>

                view.apply {
                    // Explicit _borderDistance and _borderThickness values win over the dimension
                    // resources; both sizes are set before updateAppearance so it draws with the
                    // current values.
                    borderDistancePx = _borderDistance ?: resources.getDimensionPixelSize(R.dimen.st_circle_outline_padding)
                    borderThicknessPx = _borderThickness ?: resources.getDimensionPixelSize(R.dimen.st_circle_outline_width)
                    updateAppearance()
                }
            }
            else -> {
                view.updateAppearance()
            }
        }
    }
}
