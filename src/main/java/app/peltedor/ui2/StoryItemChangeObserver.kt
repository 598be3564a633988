/*
 * Property delegate whose afterChange refreshes a StoryItemPresenter's header after each
 * assignment. Kind 0 copies the item into the header and shows the share button only when the
 * owner allows sharing for that item. Any other kind passes the current index to the header
 * controller and rewrites the header's accessibility description.
 */
package app.peltedor.ui2

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import com.fenmetix.crypto.R

/**
 * Observes the story item (kind 0) or the current story index (kind 1) of a [StoryItemPresenter].
 */
internal class StoryItemChangeObserver<T>(
    val presenter: StoryItemPresenter,
    val owner: PeltedorHeaderContainer,
    val kind: Int
) : ObservableProperty<T?>(null) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: T?,
        newValue: T?
    ) {
        when (kind) {
            0 -> {
                presenter.headerPeltedorItem = presenter.peltedorItem
                (presenter.itemBinding.chart as ImageView).visibility =
                    if (!PeltedorHeaderContainer.isShareEnabled(owner, presenter.peltedorItem)) View.GONE else View.VISIBLE
            }
            else -> {
                presenter.peltedorCurrentIndex
                presenter.actionPresenter().storyIndex = presenter.peltedorCurrentIndex
                val localization = owner.localizationManager
                // The description is one-based: with 5 stories, index 0 gives position 1 and reads
                // as 1 of 5; a null index or null group passes null into the format.
                val position = presenter.peltedorCurrentIndex?.plus(1)
                val count = owner.peltedorGroupItem?.stories?.size
                (presenter.itemBinding.header as LinearLayout).contentDescription =
                    localization.getString(R.string.str_accessibility_carousel_header_index_for_stories, position, count)
            }
        }
    }
}
