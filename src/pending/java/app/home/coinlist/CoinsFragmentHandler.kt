/*
 * Routes one callback object to one of several actions on a BaseCoinsFragment, chosen by the kind
 * given at construction. Kinds 0 to 4 expect the clicked View: kind 0 opens
 * AddTransactionActivity, kind 1 calls retry, and kinds 2 to 4 log an analytics event and then
 * open a filter dialog. Kind 5 and every other kind expect a Pair of String and Boolean and write
 * it onto starIcon or arrowIcon. The handler keeps no state of its own, so each call acts only on
 * the fragment's current state.
 */
package app.home.coinlist

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.showDialogFragment
import com.fenmetix.crypto.holdings.transactions.AddTransactionActivity
import com.fenmetix.crypto.home.old_home.coin_list.fragment.BaseCoinsFragment
import com.fenmetix.crypto.home.old_home.filters.home_coin_filter.HomeCoinsFilterFragment
import com.fenmetix.crypto.home.old_home.filters.home_coin_filter_quantity.HomeCoinsFilterQuantityFragment
import com.fenmetix.crypto.home.old_home.filters.home_coin_time_frame_filter.HomeCoinsFilterTimeFrameFragment

class CoinsFragmentHandler(private val fragment: BaseCoinsFragment, private val kind: Int) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        // Any kind not matched here, negative ones included, falls to the arrowIcon branch at the
        // end.
        when (kind) {
            0 -> {
                val v = p1 as View
                val context = v.context
                val intent = Intent(context, AddTransactionActivity::class.java)
                // The screen is started with EXTRA_KEY_IS_ICO set to true and no other extras. It
                // is launched through the fragment, while the view's context only builds the
                // Intent.
                intent.putExtra("EXTRA_KEY_IS_ICO", true)
                fragment.startActivity(intent)
            }

            1 -> {
                val v = p1 as View
                fragment.retry()
            }

            2 -> {
                val it = p1 as View
                val source = fragment.source()
                // The event is sent before the dialog is built, so the click is counted even if
                // showing the dialog fails. The source is read from the fragment on every click.
                AnalyticsTracker.dispatchEvent(
                    "coin_global_filter_clicked",
                    false,
                    true,
                    false,
                    AnalyticsParam("source", source)
                )
                val filterPageType = fragment.filterPageType()
                val dialogFragment = HomeCoinsFilterFragment()
                val bundle = Bundle()
                // The dialog reads its page type from this argument bundle, which the fragment
                // manager keeps when the dialog is recreated.
                bundle.putParcelable("extra_key_filter_page_type", filterPageType)
                dialogFragment.arguments = bundle
                // Using the child fragment manager ties the dialog to this fragment rather than to
                // the activity.
                val fm = fragment.childFragmentManager
                dialogFragment.showDialogFragment(fm)
            }

            3 -> {
                val it = p1 as View
                val source = fragment.source()
                AnalyticsTracker.dispatchEvent(
                    "coin_timeframe_filter_clicked",
                    false,
                    true,
                    false,
                    AnalyticsParam("source", source)
                )
                val filterPageType = fragment.filterPageType()
                val dialogFragment = HomeCoinsFilterTimeFrameFragment()
                val bundle = Bundle()
                bundle.putParcelable("extra_key_filter_page_type", filterPageType)
                dialogFragment.arguments = bundle
                val fm = fragment.childFragmentManager
                dialogFragment.showDialogFragment(fm)
            }

            4 -> {
                val it = p1 as View
                val source = fragment.source()
                AnalyticsTracker.dispatchEvent(
                    "coin_filter_clicked",
                    false,
                    true,
                    false,
                    AnalyticsParam("source", source)
                )
                val filterPageType = fragment.filterPageType()
                val dialogFragment = HomeCoinsFilterQuantityFragment()
                val bundle = Bundle()
                bundle.putParcelable("extra_key_filter_page_type", filterPageType)
                dialogFragment.arguments = bundle
                val fm = fragment.childFragmentManager
                dialogFragment.showDialogFragment(fm)
            }

            5 -> {
                // Any argument that is not a Pair of a String and a Boolean throws
                // ClassCastException. For example, Pair("24h", false) shows 24h on starIcon and
                // makes it unclickable.
                val pair = p1 as Pair<*, *>
                val f = pair.component1() as String
                val t = pair.component2() as Boolean
                (fragment.binding().starIcon as AppCompatButton).text = f
                (fragment.binding().starIcon as AppCompatButton).isClickable = t
            }

            else -> {
                val pair = p1 as Pair<*, *>
                val f = pair.component1() as String
                val t = pair.component2() as Boolean
                (fragment.binding().arrowIcon as AppCompatButton).text = f
                (fragment.binding().arrowIcon as AppCompatButton).isClickable = t
            }
        }
        // The result is always Unit, so callers use this only for its side effects.
        return Unit
    }
}
