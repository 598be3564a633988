/*
 * Yields one CtaType setting by kind: 0 is true unless the repository is Energized, 1 is 7_000L
 * only for Energized, and 2 is a tracker whose check is kind 3, which calls
 * onPeltedorViewVisibilityCheck or yields null.
 */
package app.badge

import app.tracking.ItemViewTracker
import kotlin.jvm.internal.Lambda

// One shared lambda class; kind selects which value it yields
internal class ConfigLambda(
    private val owner: CtaType,
    private val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    override operator fun invoke(): Any? =
        when (kind) {
            0 -> owner.viewState.repositoryType != DefiRepository.Energized
            1 -> if (owner.viewState.repositoryType == DefiRepository.Energized) 7_000L else null
            2 ->
                ItemViewTracker(owner.trackingSource).apply {
                    shouldProcess = ConfigLambda(owner, 3)
                }
            else -> owner.onPeltedorViewVisibilityCheck?.invoke()
        }

}
