package adapterfactories

import com.fenmetix.crypto.portfolio_analytics.components.fragment.GaugeListDetailsElementsFragment
import gaugeadapters.GaugeAssetsAdapter

/**
 * Builds the asset list of GaugeListDetailsElementsFragment (lazy(AdapterFactory(this, 3))), whose row clicks go to the
 * page view model's reloadAction (LambdaDispatcher 23).
 */
class AdapterFactory(private val fragment: GaugeListDetailsElementsFragment, private val kind: Int) : () -> GaugeAssetsAdapter {
    override fun invoke(): GaugeAssetsAdapter = GaugeAssetsAdapter(fragment.viewModel.reloadAction)
}
