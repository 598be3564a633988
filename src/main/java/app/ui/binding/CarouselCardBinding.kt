package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.AnalyticsFilterView

/**
 * The view binding of res/layout/item_carousel_card.xml (AnalyticsAdapter, PortfolioAnalyticsViewHolder and
 * AnalyticsCallback), one card of an analytics carousel (R8 merged it into
 * app.peltedor.ui2.StoryViewBinding, whose story-bar fields it does not share): the title, info icon, filter chips,
 * coin list, loader, empty state and view-more button.
 */
class CarouselCardBinding(
    val rootView: ConstraintLayout,
    val closeButton: TextView,
    val ivCarouselListItemInfo: AppCompatImageView,
    val sponsoredLayout: AnalyticsFilterView,
    val iconImageView: RecyclerView,
    val containerCarouselLoader: FrameLayout,
    val esCarouselContainer: EmptyStateView,
    val btnCarouselContainerViewMore: AppCompatButton,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        fun bind(view: View) = CarouselCardBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.tv_carousel_card_title),
            view.findViewById(R.id.iv_carousel_list_item_info),
            view.findViewById(R.id.af_carousel_card_filters),
            view.findViewById(R.id.rv_carousel_card_coins),
            view.findViewById(R.id.container_carousel_loader),
            view.findViewById(R.id.es_carousel_container),
            view.findViewById(R.id.btn_carousel_container_view_more),
        )
    }
}
