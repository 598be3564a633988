package app.overlay

import com.fentavio.peltedor.config.PeltedorConfig
import app.badge.StoryGroupIconStyle

/**
 * Kinds 12 and 13 (values the group cover's styles StoryGroupStyle2 and StoryGroupIconStyle read lazily) are here;
 * the others wait in DeferredFactory.2.kt (src/pending).
 */
class DeferredFactory(
    val target: Any?, val id: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (id) {
            12 -> return (target as PeltedorConfig).group.iconThematicImageLabel
            13 -> return ((target as StoryGroupIconStyle).pinnedSize.value as Number).toFloat() * 1.25f
            else -> throw IllegalArgumentException("DeferredFactory kind $id waits in DeferredFactory.2.kt")
        }
    }
}
