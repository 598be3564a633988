/*
 * Routes home-screen events to view updates on a NewHomeFragment. invoke casts its untyped
 * argument to what the instance's type carries, then calls the matching private handler. Handlers
 * write straight into the fragment's binding and adapters, so they need its views to exist.
 */
package app.portfolio.flow

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.new_home.NewHomeFragment
import com.fenmetix.crypto.portfolio_v2.activity.SharedPortfolioActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel
import app.analytics.hideView
import app.analytics.showView
import model.DiscoverHeaderModel

/**
 * Callback for the home screen; [type] selects which event of [fragment] is handled.
 */
class NewHomeObserver(val fragment: NewHomeFragment, val type: Int) : (Any?) -> Unit {

    /**
     * requireContext throws if the fragment is detached. The token is sent twice: inside the model
     * and as its own extra.
     */
    private fun onPortfolioClicked(token: String) {
        val context = fragment.requireContext()
        val intent = Intent(context, SharedPortfolioActivity::class.java)
        intent.putExtra(
            "extra_key_portfolio_intent_model",
            // This build's model names the token sharedToken and the origin source (another form of the
            // model: portfolioToken, backState); the shared page reads the token from its own extra.
            PortfolioIntentModel(
                sharedToken = token,
                source = "notable_portfolios"
            )
        )
        intent.putExtra(SharedPortfolioActivity.EXTRA_SHARED_TOKEN, token)
        fragment.startActivity(intent)
    }

    private fun onNotablePortfolioClosedClicked() {
        fragment.binding.bottomSection.hideView()
    }

    /**
     * A null header hides the whole block. Otherwise the three child views are cast to TextView,
     * which throws if the layout changes them.
     */
    private fun onNotablePortfoliosLoaded(header: DiscoverHeaderModel?) {
        val notablePortfoliosLayout = fragment.binding.chartBlock
        notablePortfoliosLayout.root.visibility = if (header != null) View.VISIBLE else View.GONE
        if (header != null) {
            (notablePortfoliosLayout.tertiaryView as TextView).text = header.title
            (notablePortfoliosLayout.contentView as TextView).text = header.subtitle
            (notablePortfoliosLayout.secondaryView as TextView).text = header.buttonText
        }
    }

    /**
     * A null list submits null, and non-ListItem elements are dropped. The arrow depends on the
     * unfiltered list, so a non-empty list with no ListItem still shows it.
     */
    private fun onDiscoverLoaded(coins: List<*>?) {
        fragment.binding.shimmerList.root.hideView()
        fragment.discoverAdapter.submitList(coins?.filterIsInstance<app.analytics.ListItem>())
        fragment.binding.fifthList.showView()
        fragment.binding.root.findViewById<View>(R.id.image_new_home_discover_arrow).visibility = if (!coins.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * While loading, the summary shows and the pager and tabs hide; false reverses this.
     */
    private fun onPortfolioLoadingChanged(isLoading: Boolean) {
        with(fragment.binding.portfolioSummary) {
            root.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        fragment.binding.viewPager.visibility = if (isLoading) View.GONE else View.VISIBLE
        fragment.binding.tabLayout.visibility = if (isLoading) View.GONE else View.VISIBLE
    }

    /**
     * A null list leaves firstList untouched.
     */
    private fun onMarketCapLoaded(list: List<*>?) {
        list?.let { coins ->
            fragment.binding.firstList.apply {
                visibility = View.VISIBLE
                with(fragment.marketCapAdapter) {
                    submitList(coins.filterIsInstance<com.fenmetix.crypto.home.new_home.models.model.MarketCapItem>())
                }
            }
        }
    }

    /**
     * A mismatched argument throws ClassCastException, and so does null for types 0 and 4, whose
     * targets are non-null. Any type outside 0–4, such as 7, falls to the market-cap handler.
     */
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> onPortfolioClicked(p1 as String)
            1 -> onNotablePortfolioClosedClicked()
            2 -> onNotablePortfoliosLoaded(p1 as DiscoverHeaderModel?)
            3 -> onDiscoverLoaded(p1 as List<*>?)
            4 -> onPortfolioLoadingChanged(p1 as Boolean)
            else -> onMarketCapLoaded(p1 as List<*>?)
        }
    }

}
