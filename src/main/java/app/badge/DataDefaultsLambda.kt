/*
 * Yields one style value, with a default when item or the field is null: kind 0 gives bSize or 0,
 * kind 1 the cover position, and any other kind cover visibility or true.
 */
package app.badge

import com.fentavio.peltedor.data.PeltedorStyle
import kotlin.jvm.internal.Lambda

// One shared lambda class; kind selects which value it yields
internal class DataDefaultsLambda(
    private val item: PeltedorStyle?,
    private val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    override operator fun invoke(): Any =
        when (kind) {
            0 -> item?.bSize ?: 0
            1 -> item?.energized?.coverPosition ?: StyleDefaults.defaultCoverPosition
            else -> item?.energized?.coverVisible ?: true
        }

}
