/*
 * Serves as the property delegate behind PeltedorHeaderContainer's two observed fields. Kind 0
 * treats each value as a story group, and any other kind treats it as the current index. A new
 * group rebuilds the header view, and a new index feeds that view its index and story. A non-null
 * group must therefore be assigned before any non-null index, or the lateinit headerView is read
 * before it is set.
 */
package app.peltedor.ui2

import android.view.LayoutInflater
import android.view.View
import app.ui.binding.PortfolioItemBinding
import androidx.viewbinding.ViewBinding as ViewBindingHolder
import com.fentavio.peltedor.data.StoryGroupItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
internal class HeaderPropertyObserver<T>(engine: PeltedorHeaderContainer, kind:Int) : ObservableProperty<T>(null as T){
    private val owner = engine
    private val kind = kind
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        when (kind) {
            0 -> {
                val curIndex = newValue as StoryGroupItem?
                val oldIndex = oldValue as StoryGroupItem?
                val engineReceived = owner
                curIndex?.let { current ->
                    engineReceived.container.apply {
                        // The container stays hidden while it is emptied and refilled, and is
                        // shown again only after the new root is added. A null group skips this
                        // block and leaves the old header in place.
                        visibility = View.GONE
                        removeAllViews()
                    }
                    // the group type with ordinal 2 gets its own header view
                    engineReceived.headerView = when (current.type.ordinal) {
                        2 -> {
                            ItemHeaderView(engineReceived, PortfolioItemBinding.inflate(
                                LayoutInflater.from(engineReceived.container.context)))
                        }
                        else ->{
                            StoryItemPresenter(engineReceived, PortfolioItemBinding.inflate(
                                LayoutInflater.from(engineReceived.container.context)))
                        }
                    }
                    // The new header's root becomes the container's only child.
                    engineReceived.container.addView((engineReceived.headerView.binding.binding as ViewBindingHolder).getRoot())
                    engineReceived.container.visibility = View.VISIBLE
                }
            }
            else ->{
                val curIndex = newValue as Int?
                val oldIndex = oldValue as Int?
                val engineReceived = owner
                curIndex?.let { current ->
                    engineReceived.headerView.apply {
                        // afterChange runs after the value is stored, so the owner's
                        // peltedorCurrentIndex already equals current here.
                        setIndex(engineReceived.peltedorCurrentIndex)
                        // A null group or stories list gives a null story. An index outside
                        // stories throws.
                        setStory(engineReceived.peltedorGroupItem?.stories?.get(current))
                    }
                }
            }
        }
    }
}
