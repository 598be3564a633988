package delegates

import app.peltedor.ui4.LongPressSeekHandler
import app.peltedor.ui4.PlayerState
import app.peltedor.ui4.SideTapHandler
import com.fentavio.peltedor.StoryType
import com.fentavio.peltedor.data.PeltedorItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import touch.TouchHandlerConfig

// stories_sdk (written from callers: app.peltedor.ui4.PlayerState's `peltedorItem by ItemPropertyDelegate(this, 19)`,
// doing what the first commit's PeltedorPropertyObserver kind 19 does for a PlayerState): when the player gets
// a story, a long video gets the press-and-seek tap handler, every other story the side-tap handler, and the
// player a fresh touch state (mode 3).
internal class ItemPropertyDelegate(private val owner: PlayerState, private val kind: Int) :
    ObservableProperty<PeltedorItem?>(null) {

    override fun afterChange(property: KProperty<*>, oldValue: PeltedorItem?, newValue: PeltedorItem?) {
        if (kind != 19 || newValue == null) return
        owner.tapHandler = when (newValue.type) {
            StoryType.LongVideo -> LongPressSeekHandler(owner)
            else -> SideTapHandler(owner)
        }
        owner.view = TouchHandlerConfig(3)
    }
}
