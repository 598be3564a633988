package app.brinonex

import android.view.View
import android.widget.TextView
import com.fentavio.peltedor.data.StoryGroupItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// The feed page's header (VerticalFeedHolder: its group in slot 0, the shown
// story's index in slot 1): slot 0 puts the group's title in the header, slot 1 the shown story's title under it
// (hidden when it has none).
internal class HolderPropertyDelegate<T>(private val holder: VerticalFeedHolder, private val slot: Int) :
    ObservableProperty<T?>(null) {

    override fun afterChange(property: KProperty<*>, oldValue: T?, newValue: T?) {
        val binding = holder.binding
        val group: StoryGroupItem? = holder.peltedorGroupItem
        when (slot) {
            0 -> (binding.quaternaryView as TextView).text = group?.title.orEmpty()
            else -> {
                val title = holder.peltedorCurrentIndex?.let { group?.stories?.getOrNull(it)?.title }.orEmpty()
                (binding.senaryView as TextView).text = title
                binding.quinaryView.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }
}
