package app.badge

import com.fentavio.peltedor.data.GroupStyle
import kotlin.jvm.internal.Lambda

// One shared lambda class; kind selects which value it yields
internal class DataDefaultsLambda(
    private val item: GroupStyle?,
    private val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Without an item: count 0, the default cover position and a visible cover.
     */
    override operator fun invoke(): Any =
        when (kind) {
            0 -> item?.itemCount ?: 0
            1 -> item?.energizedStyle?.coverPosition ?: StyleDefaults.defaultCoverPosition
            else -> item?.energizedStyle?.coverVisible ?: true
        }

}
