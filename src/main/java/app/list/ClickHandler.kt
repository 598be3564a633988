package app.list

import actions.ActionItem
import android.content.Intent
import android.view.View
import app.analytics.AppPreferences
import app.callbacks2.ResponseCallback
import app.holders.BaseActivity
import com.fenmetix.crypto.base.ChooseCurrencyActivity
import com.fenmetix.crypto.models.UserSettings
import net.api.ApiClient
import net.api.updateCurrencySetting
import app.analytics.getAppCompatActivity
import app.ui.ToastUtils
import com.fenmetix.crypto.category.model.CategoryModel
import com.fenmetix.crypto.discover.fragment.DiscoverDetailsFragment
import com.fenmetix.crypto.widgets.AppActionBar
import com.fenmetix.crypto.widgets.GasSettingItem
import com.fenmetix.crypto.widgets.MyCustomPicker
import com.fenmetix.crypto.portfolio.connection.multi_wallet.choose_currency.ChooseFennoLiaCurrencyFragment
import app.analytics.chart.FilterPopupWindow
import alerts.AlertsListViewModel
import androidx.viewpager2.widget.ViewPager2
import app.exitprice.ViewRunnable
import com.fenmetix.crypto.home.alerts.AlertsListFragment
import app.adapter.ItemViewHolder
import com.fenmetix.crypto.discover.model.DiscoverDetailsExpandableField
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import portfolio.connection.ui.ConnectionPortfolioViewHolder

// Type 9 (a filter popup row) is built by nothing.
// Type 15 (the alerts list's switch to its custom tab) is built by nothing.
// Type 10 (a discover details expandable field): ItemViewHolder's field row.
// Type 7 (an ActionItem's tap) is built by nothing.
// The other types (5, 11-13 and the AutoAlertsFragment default) wait in ClickHandler.2.kt (src/pending): their
// targets or the members they read are not in the build. Each goes back into onClick's when once it compiles.
/**
 * One listener class serves many screens; type picks the branch and target must be the matching
 * class, or the cast throws ClassCastException.
 */
class ClickHandler(val target : Any, val type: Int) : View.OnClickListener {
    override fun onClick(v: View){
        when(type) {
            0 -> {val h = target as CategoryViewHolder; val model = h.boundItem as? CategoryModel; if (model != null) h.onItemClick.invoke(model)}
1 -> {
    val t = target as AppActionBar
    val context = t.context
    ToastUtils.hideKeyboard(v.context, v)
    context.getAppCompatActivity().onBackPressedDispatcher.onBackPressed()
}
2 -> {
    val t = target as BaseActivity
    // The first tap only marks the hint as seen and opens the currency picker; later taps cycle
    // straight to the next currency.
    if (!AppPreferences.preferences.getBoolean("currency.hint", false)) {
        AppPreferences.preferences.edit().putBoolean("currency.hint", true).apply()
        t.startActivity(Intent(t, ChooseCurrencyActivity::class.java).apply { putExtra("from.home.screen", true) })
    } else {
        val settings = UserSettings.get()
        val nextCurrencyPrivate = settings.nextCurrencyPrivate
        // The local setting changes before the server call, so the UI updates without waiting for
        // the response.
        settings.setNextCurrency(nextCurrencyPrivate)
        ApiClient.instance.updateCurrencySetting(nextCurrencyPrivate, ResponseCallback(nextCurrencyPrivate!!, 20))
    }
}
3 -> { val t = target as GasSettingItem; t.setChecked(true)}
4 -> { val o = target as MyCustomPicker; if (o.isPopupShowing()) o.dismissDropDown() else o.showDropDown()}
6 -> { val t = target as DiscoverDetailsFragment; t.dismiss()}
7 -> { val t = target as ActionItem; t.onClick.invoke()}
8 -> { val t = target as ChooseFennoLiaCurrencyFragment; t.dismiss()}
9 -> { val t = target as FilterPopupWindow; (t.callback as Function0<*>).invoke(); t.dismiss()}
10 -> {
    val t = target as ItemViewHolder
    // Fields without a description are not clickable.
    if ((t.boundItem as DiscoverDetailsExpandableField).description != null) {
        t.clickListener.invoke(t.boundItem as DiscoverDetailsExpandableField)
    }
}
// Switches the pager to the custom tab, then posts follow-up work so it runs after the page change
// is laid out.
15 -> {
    val t = target as AlertsListFragment
    val i = t.viewModel.value.getTabPosition("CUSTOM")
    // (binding.footerView: the pager)
    t.binding.viewPager.setCurrentItem(i)
    t.binding.viewPager.post(ViewRunnable(i, 14, t))
}
// Type 14 (compile-only: the built holder sets its own row listener) reads the holder's currentItem /
// itemClickListener under their built names boundItem / itemClick.
14 -> { val t =  target as ConnectionPortfolioViewHolder; val it = t.boundItem as ConnectionPortfolio; t.itemClick.invoke(it) }
        }
    }
}
