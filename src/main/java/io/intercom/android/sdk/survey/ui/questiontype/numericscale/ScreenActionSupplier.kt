/*
 * A zero-argument function object that runs one of several screen actions, chosen by the integer
 * id, on two untyped arguments. The caller builds it with an id and the fragment, binding, view,
 * intent or string that the action needs, and invokes it later. Each branch casts the arguments to
 * the types it expects, updates views or a view model, and returns Unit. The casts happen only on
 * invoke, so passing the wrong argument types for an id fails with ClassCastException at that
 * point, not at construction. Any id that no branch matches falls through to the TON Connect
 * wallet branch.
 */
package io.intercom.android.sdk.survey.ui.questiontype.numericscale

import com.fenmetix.crypto.portfolio.connection.base.BaseConnectionFragment
import com.fenmetix.crypto.portfolio.connection.ton_connect.TonConnectFragment
import android.content.Intent
import app.ui.binding.HomeFragmentBinding
import com.fenmetix.crypto.home.new_home.NewHomeFragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.session.UserSession
import com.fenmetix.crypto.loyalty.referrals.LoyaltyReferralsFragment
import extensions.getFragmentDpToPixels
import androidx.viewpager2.widget.ViewPager2
import app.analytics.attachViewPager
import app.model.ConnectionItem
import app.portfolio.ui.PortfolioTabInflaterReference
import app.ui.binding.PortfolioScreenBinding
import com.fenmetix.crypto.portfolio_v2.custom_view.PortfolioTabLayout
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import app.ui.binding.FragmentDiscoverDetailsBinding
import com.fenmetix.crypto.discover.fragment.DiscoverDetailsFragment

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppPreferences
import app.dispatch7.DispatchRunnable
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioNetworkSelectionFragment
import app.portfolio8.TonConnectViewModel
import app.portfolio8.TonWalletInfoDTO

/**
 * The order of arg1 and arg2 differs from kind to kind: kind 5 takes the intent first and the
 * fragment second, while kind 8 takes the fragment first and the binding second.
 */
public final class ScreenActionSupplier(val id: Int, val arg1: Any?, val arg2: Any?) : () -> Any? {

    override fun invoke(): Any? {
        when (this.id) {
            // Kinds 0-3, 7, 9 and 11 are in src/pending/java/.../numericscale/ScreenActionSupplier.2.kt.
            8 -> {
                // The pager is marked initialized first, then jumps to the stored tab with
                // smoothScroll false, and only then is the tab layout attached, so the tabs attach
                // to a pager already on its page.
                val portfolioFragment = this.arg1 as PortfolioFragment
                portfolioFragment.viewModel.isViewPagerInitialized = true
                val portfolioScreenBinding = this.arg2 as PortfolioScreenBinding
                portfolioScreenBinding.viewPagerPortfolios.setCurrentItem(portfolioFragment.viewModel.getTabIndex(), false)
                val tabLayoutPortfolios: PortfolioTabLayout = portfolioScreenBinding.tabLayoutPortfolios
                val viewPagerPortfolios: ViewPager2 = portfolioScreenBinding.viewPagerPortfolios
                tabLayoutPortfolios.attachViewPager(viewPagerPortfolios, PortfolioTabInflaterReference)
                // The page index is read back from the pager after the jump rather than reused
                // from getTabIndex, so the view model is told which page is actually displayed.
                portfolioFragment.viewModel.onPortfolioPageSelected(viewPagerPortfolios.currentItem)
                portfolioFragment.viewModel.setLoading(false)
                val btnPortfolioAddManual: View = portfolioScreenBinding.btnPortfolioAddManual
                // The manual-add button is visible only when the view model allows a manual
                // portfolio; otherwise GONE also removes it from the layout.
                btnPortfolioAddManual.visibility = if (!portfolioFragment.viewModel.canAddManualPortfolio()) View.GONE else View.VISIBLE
                return Unit
            }
            4 -> {
                val loyaltyReferralsFragment = this.arg1 as LoyaltyReferralsFragment
                val text = this.arg2 as TextView
                // throws if the binding is not initialized yet
                loyaltyReferralsFragment.binding
                // With no referral link, the text view is left unchanged.
                val currentReferralLink = UserSession.getCurrentReferralLink()
                if (currentReferralLink != null) {
                    try {
                        // This keeps everything up to and including "/r?". If that marker is
                        // absent, indexOf gives -1, so the first two characters are kept. An empty
                        // or one-character link makes substring throw, which the catch below
                        // handles.
                        val strSubstring = currentReferralLink.substring(0, currentReferralLink.indexOf("/r?") + 3)
                        // The usable width is the view width minus left and end padding, minus 20
                        // dp in pixels. Before layout the width is 0, so this value comes out
                        // negative.
                        val availableWidth = (text.width - text.paddingLeft - text.paddingEnd - loyaltyReferralsFragment.getFragmentDpToPixels(20)).toFloat()
                        val measuredWidth = text.paint.measureText(currentReferralLink)
                        // The character capacity is estimated by scaling the link length by
                        // available over measured width, and the prefix length is then subtracted
                        // to get the tail length. For example, a 60-character link measuring 600
                        // px in 300 px of space gives 30, and a 25-character prefix leaves a
                        // 5-character tail.
                        val length = (currentReferralLink.length * availableWidth / measuredWidth).toInt() - strSubstring.length
                        // A positive tail shorter than the link is shown as prefix, ellipsis
                        // character, then the last length characters. Otherwise the TextView
                        // ellipsizes the full link in the middle of a single line.
                        if (length > 0 && currentReferralLink.length > length) {
                            val strSubstring2 = currentReferralLink.substring(currentReferralLink.length - length, currentReferralLink.length)
                            text.text = strSubstring + "\u2026" + strSubstring2
                        } else {
                            loyaltyReferralsFragment.binding
                            text.setSingleLine()
                            text.ellipsize = TextUtils.TruncateAt.MIDDLE
                            text.text = currentReferralLink
                        }
                    } catch (e: StringIndexOutOfBoundsException) {
                        loyaltyReferralsFragment.binding
                        text.setSingleLine()
                        text.ellipsize = TextUtils.TruncateAt.MIDDLE
                        text.text = currentReferralLink
                    }
                }
                return Unit
            }
            5 -> {
                val intent = this.arg1 as Intent
                val newHomeFragment = this.arg2 as NewHomeFragment
                // The home pager switches to the page in the extra, or page 0 if the extra is not
                // an int. The extra is then removed so that invoking this again with the same
                // intent does not switch the page a second time.
                if (intent.hasExtra("KEY_SELECTED_SCREEN")) {
                    val binding: HomeFragmentBinding = newHomeFragment.binding
                    binding.viewPager.currentItem = intent.getIntExtra("KEY_SELECTED_SCREEN", 0)
                    intent.removeExtra("KEY_SELECTED_SCREEN")
                }
                return Unit
            }
            6 -> {
                val binding = this.arg1 as FragmentDiscoverDetailsBinding
                val discoverDetailsFragment = this.arg2 as DiscoverDetailsFragment
                // This reads the laid-out line count; before the TextView is laid out its layout
                // is null and this line throws. More than five lines shows the toggle and passes
                // true to setDescriptionExpanded, and five or fewer hides it and passes false.
                val lineCount = binding.tvDiscoverDetailsDescription.layout.lineCount
                val tvDiscoverDetailsShowLessMore: View = binding.tvDiscoverDetailsShowLessMore
                tvDiscoverDetailsShowLessMore.visibility = if (lineCount > 5) View.VISIBLE else View.GONE
                discoverDetailsFragment.setDescriptionExpanded(lineCount > 5)
                return Unit
            }
            10 -> {
                val recyclerView = this.arg1 as RecyclerView
                val networkSelectionFragment = this.arg2 as PortfolioNetworkSelectionFragment
                // Only the row at adapter position 1 is considered; if that view holder is not
                // bound, nothing happens.
                val viewHolder = recyclerView.findViewHolderForAdapterPosition(1)
                if (viewHolder != null) {
                    val itemView = viewHolder.itemView
                    // The hint appears at most once. Both the stored preference (default true) and
                    // the fragment's flag must allow it, and both are cleared around the post.
                    if (AppPreferences.preferences.getBoolean("key_show_network_selection_hint_popup", true) && !networkSelectionFragment.isHintPopupShown) {
                        AppPreferences.preferences.edit().putBoolean("key_show_network_selection_hint_popup", false).apply()
                        // Kind 11 of DispatchRunnable is posted to the main thread after 1000 ms,
                        // with the fragment and this row's view.
                        Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(11, networkSelectionFragment, itemView), 1000L)
                        networkSelectionFragment.isHintPopupShown = true
                        networkSelectionFragment.onHintPopupShown()
                    }
                }
                return Unit
            }
            else -> {
                // arg1 must be a TonConnectFragment whose view model is a TonConnectViewModel, and
                // arg2 is the wallet JSON string.
                val tonConnectFragment: BaseConnectionFragment = this.arg1 as TonConnectFragment
                val tonConnectProofJson = this.arg2 as String
                val tonConnectViewModel = tonConnectFragment.viewModel as TonConnectViewModel
                try {
                    // The JSON is parsed with the view model's Gson to get account.address. The
                    // address and the raw JSON are stored before linkWallet is called with a
                    // single connection for that address.
                    val walletAddress = (tonConnectViewModel.gson.fromJson(tonConnectProofJson, TonWalletInfoDTO::class.java) as TonWalletInfoDTO).account.address
                    tonConnectViewModel.connectedAddress = walletAddress
                    tonConnectViewModel.proof = tonConnectProofJson
                    tonConnectViewModel.linkWallet(null, null, null, listOf(ConnectionItem(walletAddress)))
                } catch (e: Exception) {
                    tonConnectViewModel.loadingState.value = false
                    e.printStackTrace()
                }
                return Unit
            }
        }
    }
}
