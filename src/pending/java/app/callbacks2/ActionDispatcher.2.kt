// The rest of ActionDispatcher: every id but 0 (the Overview's token risks), 2 (the NFT collections tab's create-alert), 5 (the plus menu's wallet row: the universal wallet screen), 6 (the manage-portfolios delete), 7 (the earn pool's safety score card placed by the tapped row), 10 (the username edit's captcha check; captchaHelper is the view model's captchaWebView), 14 (the new home banner's Coinzilla text), 16 (the items list card's model), 18 (the AI prompt dismissed, AiPromptHelper), 20 (unassigning a wallet), 8/9 (the newer add-portfolio sheet's any-wallet screen and connection hub), 21 (the TON sign screen's TON Connect link) and 12 (the exit-strategy setup's coins loaded), in the build. They wait
// for their screens and view models (coin overview, alerts, wallet connection, earn, NFT, Intercom rows...);
// they go back into ActionDispatcher's when (id) as those join, then this file is deleted.
// Members the build lacks: 11 SwapRatesBinding.ivSearch/btnClear and getDpToPixels, 15 ScreenLayoutBinding.etSmallBalance and SettingsFragment.showHideSmallBalancesDialog, 17 PortfolioAnalyticsViewModel.portfolioName/selectionType/loadData and PortfolioAnalyticsFragment.refreshContent.

package app.callbacks2

import android.content.Context
import android.content.Intent
import android.graphics.ImageDecoder
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.viewModelScope
import app.ads2.ListAd
import app.analytics.AppPreferences
import app.analytics.createMediaPlayer
import app.analytics.dpToPixels
import app.analytics.getAppCompatActivity
import app.analytics.getDpToPixels
import app.analytics.hideView
import app.analytics.onGlobalLayout
import app.analytics.parseDoubleOrZero
import app.analytics.setMargins
import app.analytics.setPaddingDefaults
import app.analytics.showView
import app.coroutine.CaptchaCallback
import app.coroutine.ConnectWalletViewModel
import earn.SafetyScoreListModel
import app.holdings.CoinOverviewContractDataModel
import app.holdings.CoinRiskFooterModel
import app.holdings.CoinRiskHeaderModel
import app.holdings.CoinRisksData
import app.intents.AppIntentFactory
import app.json.JsonParser
import app.nft.model.NFTCollectionTabModel
import app.portfolio.analytics.AnalyticsFragmentContractModel
import app.settings.actions.SmallBalanceCallback
import app.tonconnect.TonConnectLink
import app.ui.binding.HomeBannerBinding
import app.ui.binding.NftCollectionBinding
import app.ui.binding.ScreenLayoutBinding
import app.util.ToastUtils
import app.wallet.connection.TonConnectSignViewModel
import app.wallet.connection.WalletConnectConnectSignViewModel
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.coin_details.risks.CoinRisksFragment
import com.fenmetix.crypto.defi.earn.pool.SafetyScoreView
import com.fenmetix.crypto.defi.fragment.SwapRatesFragment
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertFrequencyType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.home.alerts.nft.NFTCollectionAlertModel
import com.fenmetix.crypto.home.more.settings.SettingsFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.TonConnectSignFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.WalletConnectConnectSignFragment
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
import com.fenmetix.crypto.login.LoginActivity
import com.fenmetix.crypto.nft.nft_collection_detail.NFTCollectionDetailsFragment
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabFragment
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.connection.add_any.DalmeTixActivity
import com.fenmetix.crypto.portfolio.connection.add_portfolio.AddPortfolioActivity
import com.fenmetix.crypto.portfolio.connection.add_portfolio.AddPortfolioFragment
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio_analytics.components.fragment.ItemsListFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.PortfolioAnalyticsFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.usergoal.fragment.SetUpLorreVikFragment
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import home.filter.timeframe.LazyAction
import io.intercom.android.sdk.blocks.ConversationRatingCard
import io.intercom.android.sdk.helpcenter.search.ArticleSearchResultRow
import io.intercom.android.sdk.m5.helpcenter.states.CollectionDetailsRow
import io.intercom.android.sdk.m5.helpcenter.states.CollectionRowData
import io.intercom.android.sdk.m5.helpcenter.ui.components.ArticleResultRowComponentKt
import io.intercom.android.sdk.m5.helpcenter.ui.components.ArticleRowComponentKt
import io.intercom.android.sdk.m5.helpcenter.ui.components.CollectionRowComponentKt
import io.intercom.android.sdk.m5.home.ui.HomeScreenKt
import io.intercom.android.sdk.models.PoweredBy
import io.intercom.android.sdk.survey.ui.questiontype.choice.ChoicePillKt
import io.intercom.android.sdk.survey.ui.questiontype.choice.SingleChoiceQuestionKt
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * id selects the branch of invoke(), and first and second are cast as each branch requires. The
 * else branch here is not a no-op: every id without its own branch is sent to the single-choice
 * question call.
 */
class ActionDispatcher(
    @JvmField val id: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Function0<Any> {
    /**
     * Results are returned as they come: ids 1, 11, 15 and 17 give Unit, id 19 gives the decoded
     * Drawable, and ids 23 to 28 and the else branch give whatever the called function returns.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any = when (id) {
        // Runs once the description has a layout. If its last line has ellipsized characters, the
        // text was cut, so the show-more toggle appears and the stored expanded state is
        // reapplied; otherwise the toggle is hidden and the description is forced collapsed.
        1 -> {
            val binding = first as NftCollectionBinding
            val fragment = second as NFTCollectionDetailsFragment
            val layout = binding.tvNftCollectionDescription.layout
            val lineCount = layout.lineCount
            val showLessMore = binding.tvNftCollectionShowLessMore
            // The toggle is only needed when the description got ellipsized
            if (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) {
                showView(showLessMore)
                fragment.setDescriptionExpanded(fragment.viewModel.isDescriptionExpanded)
            } else {
                hideView(showLessMore)
                fragment.setDescriptionExpanded(false)
            }
            Unit
        }
        // 10 (the username edit's captcha check) is in ActionDispatcher
        11 -> {
            // Pads the search field so its text sits between the search icon and the clear button.
            // Start is the icon's right edge plus 4 dp, and end is the field width minus the
            // button's left edge: icon right 60, 4 dp at 8 px, width 1000 and button left 880 give
            // start 68 and end 120.
            val editText = first as AppCompatEditText
            val fragment = second as SwapRatesFragment
            val right = fragment.binding!!.ivSearch.right
            val startPadding = fragment.getDpToPixels(4) + right
            val width = editText.width
            editText.setPaddingDefaults(start = startPadding, end = width - fragment.binding!!.btnClear.left)
            Unit
        }
        // id 12 (the exit-strategy setup's coins loaded) is in ActionDispatcher
        15 -> {
            // Reads the small-balance threshold from the field. A value below 1, such as 0.5,
            // shows a toast and reopens the dialog instead of saving.
            val binding = first as ScreenLayoutBinding
            val fragment = second as SettingsFragment
            val threshold = binding.etSmallBalance.text.toString().parseDoubleOrZero()
            if (threshold < 1.0) {
                ToastUtils.showToast(fragment.requireContext(), fragment.getString(2132018943))
                fragment.showHideSmallBalancesDialog()
            } else {
                // A threshold of 1 or more is POSTed to v2/settings as hideSmallBalancesUpTo, with
                // the client's headers. SmallBalanceCallback is built from the settings view model
                // and the same threshold and receives the request's outcome.
                val settingsViewModel = fragment.viewModel
                val apiClient = ApiClient.instance
                val callback = SmallBalanceCallback(settingsViewModel, threshold)
                val url = ApiClient.baseUrl + "v2/settings"
                val json = JSONObject()
                // JSONObject.put throws JSONException for a NaN or infinite double; the catch only
                // prints it, and the body then goes out as an empty object.
                try {
                    json.put("hideSmallBalancesUpTo", threshold)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                val body = json.toString().toRequestBody(ApiClient.JSON)
                apiClient.makeRequest(url, HttpMethod.POST, ApiClient.getHeaders(), body, callback)
            }
            Unit
        }
        // 16 (the items list card's model) is in ActionDispatcher
        17 -> {
            // A null contract clears portfolioId and portfolioName and falls back to
            // MY_PORTFOLIOS. All three values are set before loadData(true, true) so the load sees
            // them, and refreshContent runs after the load has been started.
            val fragment = first as PortfolioAnalyticsFragment
            val viewModel = fragment.viewModel
            val contract = second as AnalyticsFragmentContractModel?
            viewModel.portfolioId = contract?.portfolioId
            viewModel.portfolioName = contract?.portfolioName
            viewModel.selectionType = contract?.selectionType ?: PortfolioSelectionType.MY_PORTFOLIOS
            fragment.viewModel.loadData(true, true)
            fragment.refreshContent()
            Unit
        }
        19 -> {
            // second is passed, together with the decoder ref and first, into the y_2 object given
            // to decodeDrawable. The starting source is first's a. When first's c flag is set and
            // either s0 check at offset 0 passes, the source is replaced by an E_2 built from the
            // rewritten data and a cache directory from the context.
            val isSampled = second as kotlin.jvm.internal.v_2
            val decoderRef = Ref.ObjectRef<ImageDecoder>()
            val decoder = first as g5.B_2
            var source: g5.C_2 = decoder.a
            if (decoder.c) {
                val buffered = source.i()
                if (buffered.s0(0L, g5.s_2.b) || buffered.s0(0L, g5.s_2.a)) {
                    val rewritten = Io.b_2.c(g5.r_2(source.i()))
                    val context = decoder.b.a
                    val cacheDirectory = ef.i_2(context, 2)
                    source = g5.E_2(rewritten, cacheDirectory, null)
                }
            }
            // finally closes any ImageDecoder held in the ref, and then the source, whether
            // decoding returns or throws. The Drawable from decodeDrawable is this branch's
            // result.
            try {
                ImageDecoder.decodeDrawable(decoder.a(source), g5.y_2(decoderRef, decoder, isSampled))
            } finally {
                decoderRef.element?.close()
                source.close()
            }
        }
        // 21 (a TON Connect link on the TON sign screen) is in ActionDispatcher
        // 22 (the WalletConnect sign screen's sign request) is in ActionDispatcher
        23 -> ConversationRatingCard.a(first as ConversationRatingCard, second as Context)
        // Ids 23 to 28 only cast first and second to the types shown and forward them to the
        // Intercom SDK calls, returning their results. In ids 24, 25, 26 and 28, first is a
        // one-argument callback.
        24 -> ArticleResultRowComponentKt.a(first as (Any?) -> Unit, second as ArticleSearchResultRow.ArticleResultRow)
        25 -> ArticleRowComponentKt.c(first as (Any?) -> Unit, second as CollectionDetailsRow.ArticleRow)
        26 -> CollectionRowComponentKt.a(first as (Any?) -> Unit, second as CollectionRowData)
        27 -> HomeScreenKt.b(first as PoweredBy, second as Context)
        28 -> ChoicePillKt.b(first as (Any?) -> Unit, second as String)
        else -> {
            // Any id with no branch above lands here, including unknown ones. first must then be a
            // one-argument callback and second an F0.i0_2 value, or the casts throw.
            val onSelected = first as (Any?) -> Unit
            SingleChoiceQuestionKt.a(second as F0.i0_2<String>, onSelected)
        }
    }
}
