/*
 * Implements the header presenter for one story group type. It binds PortfolioItemBinding to a
 * StoryViewHolder and hands progress to a HeaderController. Index and story changes go through
 * delegated properties, so each setter call passes through StoryHeaderObserver. Construction
 * forces the controller into existence and wires up the badge and chart views.
 */
package app.peltedor.ui2

import app.ui.binding.PortfolioItemBinding
import com.fenmetix.crypto.R
import com.fentavio.peltedor.data.PeltedorItem

internal class ItemHeaderView(
    container: PeltedorHeaderContainer,
    val itemBinding: PortfolioItemBinding
) : StoryViewHolder(container, StoryViewBinding(itemBinding)) {

    /**
     * The controller copies the container's callbacks and group when it is created. It does not
     * see later reassignments of those container fields.
     */
    internal val controllerLazy = lazy {
        (app.dispatch2.BuyNowAction(22, this, container)() as HeaderController).apply {
            // These are lateinit on the container, so they must be assigned before this view is
            // constructed. Otherwise creating the controller throws.
            onTimeCompleted = container.onTimeCompleted
            onTimeUpdated = container.onTimeUpdated
            peltedorGroupItem = container.peltedorGroupItem
        }
    }

    override var peltedorItem : PeltedorItem? by StoryHeaderObserver(this, container, 0)

    override var peltedorCurrentIndex : Int? by StoryHeaderObserver(this, container, 1)

    /**
     * The setters write through the delegates rather than a backing field, so the observers run on
     * every call.
     */
    override fun setIndex(index: Int?) {
        peltedorCurrentIndex = index
    }

    override fun getIndex(): Int? {
        return peltedorCurrentIndex
    }

    override fun setStory(story: PeltedorItem?) {
        peltedorItem = story
    }

    override fun setProgress(progress: Int?) {
        // This forwards to the controller, creating it first if it does not exist yet.
        controllerLazy.value.setProgress(progress)
    }

    init {
        // Reading value here forces the controller to be created during construction instead of on
        // first use.
        controllerLazy.value

        itemBinding.badge.let {
            it.contentDescription =
                container.localizationManager.getString(R.string.st_description_close)
        }
        itemBinding.chart.let {
            it.contentDescription =
                container.localizationManager.getString(R.string.st_description_share)
            (it as android.widget.ImageView).setImageDrawable(container.config.story.shareButtonIcon ?: closeIcon.value as android.graphics.drawable.Drawable?)
            it.setOnClickListener(
                ActionClickListener(
                    container,
                    2
                )
            )
        }
    }

}
