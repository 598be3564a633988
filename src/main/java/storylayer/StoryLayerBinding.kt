package storylayer

import android.content.Context
import android.view.View
import app.story2.StoryStickerHolder
import app.ui.binding.SwitchLayoutBinding
import com.fentavio.peltedor.data.PeltedorItem

// The sticker's binding and what it shows (app.story2.StoryStickerHolder, app.story2.StoryAnimationTask, and
// PeltedorPropertyObserver kind 2, which builds one for an ad story's sticker from the sticker layout's
// binding). StoryAnimationTask's last step resets it (the first index, no story) once the faded sticker is
// hidden.
class StoryLayerBinding(
    val holder: StoryStickerHolder,
    val context: Context,
    val binding: SwitchLayoutBinding
) {
    val root: View get() = binding.root

    /** The index of the sticker's entry shown now. */
    var selectedIndex: Int = 0

    /** The story the sticker is shown for, until it is hidden. */
    internal var currentItem: PeltedorItem? = null
}
