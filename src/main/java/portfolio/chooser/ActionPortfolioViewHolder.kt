/*
 * Binds one portfolio row: icon, name, converted balance, indentation and dividers follow the
 * model's parent/sub-portfolio flags, and rows on another blockchain can be dimmed. A click passes
 * the bound model to clickListener.
 */
package portfolio.chooser

import com.fenmetix.crypto.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.holders.BaseViewHolder
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import app.ui.binding.DashboardBinding
import format.CurrencyFormatter
import app.image.ImageLoader
import extensions.resolveThemeColor
import util.ResourceDimensionUtils

class ActionPortfolioViewHolder(
    val binding: DashboardBinding,
    val blockchain: String?,
    val dimUnsupported: Boolean,
    val clickListener: PortfolioChooserCallbacks
) : BaseViewHolder<DashboardBinding, ActionPortfolioModel>(binding) {

    init {
        // Before any item is bound, boundItem is null and a click does nothing.
        itemView.setOnClickListener { boundItem?.let { clickListener(it) } }
    }

    override fun bind(item: ActionPortfolioModel) {
        val model = item
        super.bind(model)
        val b = binding
        val iconUrl = model.getIconUrl(model.connectionId)
        ImageLoader.loadImage(iconUrl, b.actionView as ImageView)

        val name = model.getName()
        val labelTitle = b.listView as TextView
        labelTitle.setText(name)

        val footerLabel = b.footerView as TextView
        // The footer shows only on rows that are not sub-portfolios.
        val showFooter = !model.isSubPortfolio
        footerLabel.setVisibility(if (showFooter) View.VISIBLE else View.GONE)

        val userSettings = UserSettings.get()
        val balance = model.balance
        // The balance map is keyed by the user's currency symbol; a missing map or entry counts as
        // 0.0. The value is then scaled by getRate(null), e.g. 100.0 at rate 2.0 gives 200.0
        // before formatting.
        val amount = (balance?.get(userSettings.getCurrencySymbol()) ?: 0.0) * userSettings.getRate(null)
        val formatted = CurrencyFormatter.formatCurrency(amount, userSettings.getCurrencyModel(null))
        val valueLabel = b.sideView as TextView
        valueLabel.setText(formatted)

        // Sub-portfolios other than the last one start 56dp in; the last sub-portfolio and every
        // other row start at 0.
        val startInset = if (model.isSubPortfolio && !model.isLastSubPortfolio) {
            ResourceDimensionUtils.dpToPx(itemView.context, 56)
        } else {
            0
        }
        val guideline = b.headerView as Guideline
        guideline.setGuidelineBegin(startInset)

        val topDivider = b.topView
        // Parent rows hide the top divider.
        val showTop = !model.isParentPortfolio
        topDivider.setVisibility(if (showTop) View.VISIBLE else View.GONE)

        val bodyDivider = b.bodyView as ImageView
        val showBody = model.isSubPortfolio
        bodyDivider.setVisibility(if (showBody) View.VISIBLE else View.GONE)

        val context = this.context
        val actionView = b.actionView
        val blockchain = this.blockchain
        // Dimming needs all three: a blockchain filter, dimUnsupported on, and a row chain that
        // differs. With a null filter every row stays at full opacity.
        if (showBody && blockchain != null && model.blockchain != blockchain && dimUnsupported) {
            bodyDivider.setAlpha(0.7f)
            actionView.setAlpha(0.7f)
            // The type 0x04 attr numbers (no such attrs here: transparent text) -> R.attr.f70Color (as
            // DispatchingAction maps 2130969290); 2130969292 is named nowhere, so the dim value takes f70Color too
            labelTitle.setTextColor(resolveThemeColor(R.attr.f70Color, context, true))
            valueLabel.setTextColor(resolveThemeColor(R.attr.f70Color, context, true))
        } else {
            // Resets alpha and colours explicitly, because a recycled holder would otherwise keep
            // a previous row's dimmed state.
            bodyDivider.setAlpha(1.0f)
            actionView.setAlpha(1.0f)
            labelTitle.setTextColor(resolveThemeColor(android.R.attr.textColor, context, true))
            valueLabel.setTextColor(resolveThemeColor(R.attr.accentColor, context, true))
        }

        val extraLabel = b.extraView as TextView
        // isWalletConnected is nullable; null counts as not connected.
        val showExtra = model.isWalletConnected == true
        extraLabel.setVisibility(if (showExtra) View.VISIBLE else View.GONE)

        val root = b.rootView as ConstraintLayout
        // Parent rows get a disabled root view.
        root.setEnabled(!model.isParentPortfolio)
    }
}
