/*
 * Holds the container, story state and main-thread handler that the timed hide tasks share;
 * assigning the item goes through a property delegate built with this holder and kind 2.
 */
package app.story2

import storylayer.StoryLayerBinding
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import app.dispatch2.PeltedorPropertyObserver
import app.locale.LocaleStrings
import com.fentavio.peltedor.data.PeltedorItem

class StoryStickerHolder(
    val container: ViewGroup,
    val localizationManager: LocaleStrings,
) {

    var storyState: StoryLayerBinding? = null
    val handler = Handler(Looper.getMainLooper())
    internal var peltedorItem: PeltedorItem? by PeltedorPropertyObserver(this, 2)

}
