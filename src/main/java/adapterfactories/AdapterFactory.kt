package adapterfactories

import com.fenmetix.crypto.portfolio_analytics.components.fragment.GaugeListDetailsElementsFragment
import gaugeadapters.GaugeAssetsAdapter

/**
 * Missing from the first commit; written from its caller GaugeListDetailsElementsFragment (lazy(AdapterFactory(this, 3))):
 * builds the page's asset list, whose row clicks go to the page view model's reloadAction (LambdaDispatcher 23).
 */
class AdapterFactory(private val fragment: GaugeListDetailsElementsFragment, private val kind: Int) : () -> GaugeAssetsAdapter {
    override fun invoke(): GaugeAssetsAdapter = GaugeAssetsAdapter(fragment.viewModel.reloadAction)
}
