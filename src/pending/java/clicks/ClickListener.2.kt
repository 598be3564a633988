package clicks

import accountsettings.SettingsActionViewHolder
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.viewModelScope
import app.holders.BaseActivity
import com.fenmetix.crypto.R
import onboarding.CoinViewHolder
import app.onboarding.model.OnboardingCoinModel
import com.fenmetix.ai.component.FenmeTixAiWebViewFragment
import com.fenmetix.crypto.coin_details.markets.MarketsFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.more.account_settings.AccountSettingsDialogFragment
import com.fenmetix.crypto.home.more.converter.ConverterActivity
import com.fenmetix.crypto.home.old_home.DominanceFragment
import com.fenmetix.crypto.home.old_home.market.MarketReportFragment
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.onboarding.loader.OnboardingLoaderDialogFragment
import com.fenmetix.crypto.passcode.PasscodeActivity
import com.fenmetix.crypto.portfolio.connection.add_portfolio.AddPortfolioActivity
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import com.fenmetix.crypto.widgets.SortView
import com.google.android.material.textfield.TextInputEditText
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import common.AppPreferences
import common.findActivity
import common.hide
import common.showDialog
import common.showKeyboard
import app.ui.binding.LoaderBinding
import databinding.MergedBinding
import app.defi.DeFiItemInfoModel
import dialogs.ActionsOrientation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import loader.NotifyMeCallback
import marketreport.ListItemHolder
import marketreport.MarketCardHolder
import app.market.items.MarketItemViewHolder
import app.market.items.SortField
import app.blacklist.BindingViewHolder
import net.api.ApiClient
import utils.ToastUtils
import viewmodels.OnboardingCoinsViewModel

// The rest of ClickListener: the types whose screens are not in the build (types 5, 8 and 9, the portfolio editor's
// back arrow, onboarding's award sheet and its interests' continue, 6 and 7, the NFT collection search's back button
// and row, 11, the onboarding loader's "Notify me" skip, 12, MoreSectionView's row tap, 14 and 15, the account settings
// dialog, 19, the CSV file row set by the built MultiItemViewHolder, 20, FenmeTixAiWebViewFragment's close, 22 and 23,
// the question sheet's button and question rows, 24, onboarding's connection row (app.investment.PortfolioClickAction
// (this, 24) in MultiTypeViewHolder2, this class under another name), and 27, the info sheet's link button, stand in
// ClickListener.kt). Move each back into that file's when as its
// screen lands, then delete this file.
/**
 * Click listener shared by several screens: [type] selects the handler and [target] is the object it acts on.
 */
class ClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            1 -> {
                val item = target as MarketItemViewHolder
                val actionsOrientation = ActionsOrientation.HORIZONTAL
                val title = item.itemView.context.getString(2132018971)
                val positiveText = item.itemView.context.getString(R.string.edit_csv_file_already_added_ok)
                val fragment = ConfirmationDialogFragment(null, title, null, positiveText, null, actionsOrientation, null, null, null, null, true)
                val context = item.itemView.context
                fragment.showDialog(context.findActivity().supportFragmentManager)
            }
            2 -> {
                val fragment = target as MarketsFragment
                fragment.volume24SortView.imageView.setImageResource(0)
                fragment.priceSortView.imageView.setImageResource(0)
                when (view.id) {
                    2131363802 -> fragment.viewModel.sortBy(SortField.VOLUME)
                    2131363840 -> fragment.viewModel.sortBy(SortField.PRICE)
                }
                (view as SortView).setSortImage(fragment.viewModel.sortType)
                fragment.viewModel.loadMarkets(true)
            }
            3 -> {
                val holder = target as CoinViewHolder
                val item = holder.item
                if (item != null) {
                    val coin = item as OnboardingCoinModel
                    val viewModel = holder.coinClickListener.viewModel as OnboardingCoinsViewModel
                    val coinId = coin.coinId
                    val selectedCoin = viewModel.coins.firstOrNull { (it as OnboardingCoinModel).coinId == coinId } as OnboardingCoinModel?
                    if (selectedCoin != null) {
                        viewModel.updateSelection(selectedCoin, false)
                    }
                    viewModel.coinsLiveData.value = viewModel.coins
                }
            }
            13 -> {
                val binding = target as MergedBinding
                (binding.primaryView as ImageView).hide()
                val searchView = binding.searchView as CSSearchView
                searchView.visibility = 0
                searchView.showSearch()
            }
            16 -> {
                val target7 = target as MarketReportFragment
                target7.errorView.visibility = 8
                target7.loadingView.visibility = 0
                target7.loadReport()
            }
            17 -> {
                val target8 = (target as ListItemHolder).adapter.host as MarketReportFragment
                target8.startActivity(Intent(target8.requireContext(), AddPortfolioActivity::class.java).putExtra("EXTRA_KEY_SOURCE", "portfolio_list").putExtra("extra_key_add_manual_hidden", false).putExtra("extra_key_click_add_manual", false))
            }
            18 -> {
                val activity = ((target as MarketCardHolder).adapter.host as MarketReportFragment).hostActivity
                if (activity is HomeActivity) {
                    activity.addFragment(DominanceFragment(), 2130772002, 2130772003)
                }
            }
            26 -> {
                ToastUtils.hideKeyboard(target as ConverterActivity, view)
                (target as ConverterActivity).finish()
            }
        }
    }
}
