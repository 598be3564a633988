package ui.listitems

import android.view.View
import app.coins.dto.UiConnectionPortfolioModel
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.onboarding.OnboardingConnectionHandlers
import app.onboarding.model.ChartEntryItem
import com.fenmetix.crypto.databinding.ItemOnboardingLoadMoreBinding
import com.fenmetix.crypto.databinding.ItemOnboardingPortfolioBinding

/**
 * TEMP onboard2: the rows of onboarding's connection list. The first commit binds them in
 * app.placeholder.MultiTypeViewHolder2 (viewType 18) and app.placeholder.LoadMoreViewHolder
 * (ChartEntryItem), R8-merged holders of some thirty other lists whose classes are pending; these
 * hold just those two branches.
 */
class OnboardingPortfolioViewHolder(
    val binding: ItemOnboardingPortfolioBinding,
    private val onPortfolioClickListener: OnboardingConnectionHandlers,
) : BaseViewHolder<ItemOnboardingPortfolioBinding, Any>(binding) {

    init {
        // A tap hands the row's exchange or wallet to the listener (the connection screen).
        binding.layoutOnboardingPortfolio.setOnClickListener {
            (boundItem as UiConnectionPortfolioModel?)?.let { onPortfolioClickListener(it.connectionPortfolio) }
        }
    }

    override fun bind(item: Any) {
        super.bind(item)
        val portfolio = (item as UiConnectionPortfolioModel).connectionPortfolio
        binding.tvOnboardingPortfolioName.text = portfolio.name
        ImageLoader.loadOptional(portfolio.image, null, binding.ivOnboardingPortfolioIcon)
        binding.tvConnectionPortfolioComingSoon.visibility = if (portfolio.comingSoon) View.VISIBLE else View.GONE
    }
}

/** The load-more row: binding its marker the first time asks for the next page. */
class OnboardingLoadMoreViewHolder(
    binding: ItemOnboardingLoadMoreBinding,
    private val onLoadMore: () -> Unit,
) : BaseViewHolder<ItemOnboardingLoadMoreBinding, Any>(binding) {

    override fun bind(item: Any) {
        super.bind(item)
        val model = item as ChartEntryItem
        // The loaded flag makes each marker trigger loading once, even if it is bound again after
        // scrolling back.
        if (!model.loaded) {
            onLoadMore()
            model.loaded = true
        }
    }
}
