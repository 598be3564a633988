/*
 * Fills one dashboard row from a CategoryModel: the title, the total market cap text, the 24h
 * change in a ProfitLossTextView, and up to three coin icons. Taps on the root go through
 * ClickHandler type 0, which reads boundItem and passes it to onItemClick.
 */
package app.list

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.dpToPixels
import app.analytics.makeViewInvisible
import app.analytics.showView
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.ui.binding.DashboardBinding2
import com.fenmetix.crypto.category.model.CategoryModel
import com.fenmetix.crypto.util.widgets.ProfitLossTextView

class CategoryViewHolder(
    val binding: DashboardBinding2,
    val onItemClick: (CategoryModel) -> Unit
) : BaseViewHolder<DashboardBinding2, Any>(binding) {

    /**
     * The listener holds this holder, so it always reads boundItem as of the latest bind.
     */
    init {
        (binding.root as ConstraintLayout).setOnClickListener(ClickHandler(this, 0))
    }

    override fun bind(item: Any) {
        val category = item as CategoryModel
        // ClickHandler type 0 reads this with a safe cast, so a tap before the first bind is
        // ignored.
        boundItem = category

        (binding.senaryView as AppCompatTextView).text = category.title
        (binding.quinaryView as AppCompatTextView).text = category.formattedTotalMC

        // ProfitLossTextView receives both the raw change and its formatted text.
        val changePercent = category.percentChange24h
        val formattedPercent = category.formattedPercentChange24h
        (binding.quaternaryView as ProfitLossTextView).setProfitLossText(changePercent, formattedPercent)

        val coinIcons = category.coinIcons
        // The third icon shows whenever at least three URLs exist; with fewer it stays
        // hidden while the first two still show.
        val coinIconUrlThird = when {
            coinIcons.size >= 3 -> coinIcons[2]
            else -> null
        }
        val coinIconUrlSecond = when {
            coinIcons.size >= 2 -> coinIcons[1]
            else -> null
        }
        // Example: with two URLs, the first two icons get coinIcons[0] and coinIcons[1], and the
        // third gets null and is hidden.
        val coinIconUrlFirst = when {
            coinIcons.isNotEmpty() -> coinIcons[0]
            else -> null
        }

        (binding.primaryView as AppCompatImageView).loadCoinIcon(coinIconUrlFirst)
        (binding.secondaryView as AppCompatImageView).loadCoinIcon(coinIconUrlSecond)
        (binding.tertiaryView as AppCompatImageView).loadCoinIcon(coinIconUrlThird)
    }

    /**
     * This is an extension declared inside the holder, so it can use the holder's context to turn
     * 22 dp into the corner radius in pixels.
     */
    fun ImageView.loadCoinIcon(coinIconUrl: String?) {
        if (coinIconUrl != null) {
            showView()
            ImageLoader.loadOptionalDefault(coinIconUrl, imageView = this, roundedCornerRadius = this@CategoryViewHolder.context.dpToPixels(22))
        } else {
            makeViewInvisible()
            // Setting resource 0 clears any image an earlier bind loaded into this view.
            setImageResource(0)
        }
    }
}
