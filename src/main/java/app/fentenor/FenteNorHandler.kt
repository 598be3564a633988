/*
 * Serves as a single callback type whose job is picked by the index given at construction, so one
 * class both fills the coin-link lists and handles clicks on their rows. The list-filling handlers
 * create the click handlers and pass them into the CtaType adapter, so a click reaches this class
 * again with index 2 or 3. Each click opens the item's url through the fragment and logs an action
 * for the fragment's coin.
 */
package app.fentenor

import app.analytics.AnalyticsTracker
import app.analytics.openLinkFromFragment
import com.fenmetix.crypto.coin_details.coin_links.FenteNorBottomSheetFragment
import cta.CtaType
import app.holdings.CoinLinkModel
import java.util.Locale

// Indexes 0 and 1 fill the link lists; 2 and 3 handle clicks on their items.
class FenteNorHandler(
    val fragment: FenteNorBottomSheetFragment,
    val index: Int
) : Function1<Any?, Unit> {

    /**
     * The value is cast blindly for each index, so a wrong type throws ClassCastException. Any
     * index other than 0 to 2 acts as an explorer click.
     */
    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                val linksModel = value as List<CoinLinkModel>
                val linksAdapter = CtaType(linksModel, FenteNorHandler(fragment, 2))
                // binding is forced non-null, so this must run only while the fragment's view
                // binding exists.
                fragment.binding!!.linksRecyclerView.run {
                    adapter = linksAdapter
                }
            }

            1 -> {
                val explorerLinksModel = value as List<CoinLinkModel>
                val explorerAdapter = CtaType(explorerLinksModel, FenteNorHandler(fragment, 3))
                fragment.binding!!.explorersRecyclerView.run {
                    adapter = explorerAdapter
                }
            }

            2 -> {
                val ctaItemModel = value as CoinLinkModel
                fragment.openLinkFromFragment(ctaItemModel.url)
                // The event name comes from the link's display name in the default locale, e.g.
                // "Website" gives "website_clicked".
                val value =
                    ctaItemModel.name.lowercase(Locale.getDefault()) + "_clicked"
                AnalyticsTracker.trackCdAction(value, fragment.viewModel.coin.identifier)
            }

            else -> {
                // Explorer clicks all log the same fixed event name, whatever the link's name is.
                val ctaItemModel2 = value as CoinLinkModel
                fragment.openLinkFromFragment(ctaItemModel2.url)
                AnalyticsTracker.trackCdAction("explorer_clicked", fragment.viewModel.coin.identifier)
            }
        }
    }
}
