package app.peltedor.ui2

import android.view.LayoutInflater
import android.view.View
import app.ui.binding.PortfolioItemBinding
import app.ui.binding.ViewBindingHolder
import com.fentavio.peltedor.data.PeltedorGroupItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Kind 0 handles a group change, any other kind an index change; null new values are ignored.
 */
internal class HeaderPropertyObserver(engine: PeltedorHeaderContainer, kind:Int) : ObservableProperty<Any?>(null){
    private val owner = engine
    private val kind = kind
    override fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?) {
        when (kind) {
            0 -> {
                val curIndex = newValue as PeltedorGroupItem?
                val oldIndex = oldValue as PeltedorGroupItem?
                val engineReceived = owner
                curIndex?.let { current ->
                    engineReceived.container.apply {
                        // Hidden and emptied first so the old header's view is never left beside
                        // the new one.
                        visibility = View.GONE
                        removeAllViews()
                    }
                    // the group type with ordinal 2 gets its own header view
                    engineReceived.headerView = when (current.g.ordinal) {
                        2 -> {
                            ItemHeaderView(engineReceived, PortfolioItemBinding.inflate(
                                LayoutInflater.from(engineReceived.container.context)))
                        }
                        else ->{
                            StoryItemPresenter(engineReceived, PortfolioItemBinding.inflate(
                                LayoutInflater.from(engineReceived.container.context)))
                        }
                    }
                    // Cast assumes the holder's binding is a ViewBindingHolder; otherwise this
                    // throws ClassCastException.
                    engineReceived.container.addView((engineReceived.headerView.viewBinding.binding as ViewBindingHolder).getRoot())
                    engineReceived.container.visibility = View.VISIBLE
                }
            }
            else ->{
                // Index change pushes the container's current index and the matching story into
                // the existing header; headerView must already be set by a group change, or the
                // lateinit access throws.
                val curIndex = newValue as Int?
                val oldIndex = oldValue as Int?
                val engineReceived = owner
                curIndex?.let { current ->
                    engineReceived.headerView.apply {
                        setIndex(engineReceived.peltedorCurrentIndex)
                        // getOrNull is not used, so an index outside the group's story list
                        // throws.
                        setStory(engineReceived.peltedorGroupItem?.f?.get(current))
                    }
                }
            }
        }
    }
}
