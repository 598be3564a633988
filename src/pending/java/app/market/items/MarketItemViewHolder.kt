/*
 * View holder for one market row that looks up its title, subtitle, price, change, logo, trend,
 * star and menu views once at construction, so binding code can set them without searching again.
 * It also holds the MarketsAdapter passed in as actionListener.
 */
package app.market.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R

class MarketItemViewHolder(
    val actionListener: MarketsAdapter,
    view: View
) : RecyclerView.ViewHolder(view) {
    val changeView: TextView
    val logoView: ImageView
    val menuIcon: ImageView
    val root: ConstraintLayout
    val starIcon: ImageView
    val subtitleView: TextView
    val titleView: TextView
    val priceView: TextView
    val trendIcon: ImageView

    init {
        // Each lookup searches the given row view, whose layout is expected to contain all nine
        // IDs.
        this.root = view.findViewById<ConstraintLayout>(2131362484)
        this.titleView = view.findViewById<TextView>(R.id.action_portfolio_label_value)
        this.subtitleView = view.findViewById<TextView>(2131363667)
        this.priceView = view.findViewById<TextView>(2131363629)
        this.changeView = view.findViewById<TextView>(2131363626)
        this.logoView = view.findViewById<ImageView>(2131363029)
        this.trendIcon = view.findViewById<ImageView>(2131363022)
        this.starIcon = view.findViewById<ImageView>(R.id.action_portfolio_image_icon)
        this.menuIcon = view.findViewById<ImageView>(2131363045)
    }
}
