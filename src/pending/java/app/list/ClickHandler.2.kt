// The rest of ClickHandler (src/main/java/app/list/ClickHandler.kt holds types 0, CategoryViewHolder, 1, AppActionBar's
// back arrow, 2, the home's currency button, 3, GasSettingItem's tap, 4, MyCustomPicker, 6, the discover details
// sheet's close, 7, an actions.ActionItem's tap, 9, FilterPopupWindow's row, 10, a discover details field, 14, a
// connection portfolio row, and 15, the alerts list's switch to its custom tab): the other types. No built file
// constructs them: their callers are pending or missing, and
// several targets or the members they read (SortingView, ChartValueViewHolder, AutoAlertsFragment.valueDialog, ...)
// are not in the build. Each goes back into onClick's when once a built caller needs it, then this file is deleted.
package app.list

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.Switch
import net.api.ApiClient
import app.analytics.AppPreferences
import app.analytics.chart.FilterPopupWindow
import app.callbacks2.ResponseCallback
import chart.ui.ChartValueViewHolder
import app.coins2.CoinListViewModel
import app.holders.BaseActivity
import app.market.items.DialogDismissListener
import app.nft.model.DaoSort
import app.nft.model.DaoSortType
import app.nft.model.FloorPriceSort
import app.nft.model.FloorPriceSortType
import app.nft.model.SortHeaderState
import app.nft.model.SupplySort
import app.nft.model.SupplySortType
import app.placeholder.CheckedChangeListener
import app.peltedor.ui4.PeltedorGroupView
import coinsort.MarketCapSort
import coinsort.MarketCapSortType
import coinsort.PriceSort
import coinsort.PriceSortType
import coinsort.VolumeSort
import coinsort.VolumeSortType
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.ChooseCurrencyActivity
import com.fenmetix.crypto.category.model.CategoryModel
import com.fenmetix.crypto.exchanges.ExchangeMarketsFragment
import com.fenmetix.crypto.home.alerts.AutoAlertsFragment
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.nft.collection_list.NFTCollectionListFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.choose_currency.ChooseFennoLiaCurrencyFragment
import com.fenmetix.crypto.widgets.MyCustomPicker
import com.fenmetix.crypto.widgets.sortingview.SortingView
import io.sentry.android.core.S_2
import nft.collection.NFTCollectionListViewModel
import sortmapping.SortMapper

/**
 * One listener class serves many screens; type picks the branch and target must be the matching
 * class, or the cast throws ClassCastException.
 */
class ClickHandler(val target : Any, val type: Int) : View.OnClickListener {
    override fun onClick(v: View){
        when(type) {
// An unhandled header id throws rather than leaving the sort unchanged.
5 -> {
    val view = target as SortingView
    val id = v.id
    val currentSort = view.selectedSort
    // Tapping the active column again toggles to its reversed order
    val d = when (id) {
        R.id.volumeHeaderView -> if (currentSort is VolumeSortType && currentSort == VolumeSort.initial) VolumeSort.reversed else VolumeSort.initial
        R.id.marketCapHeaderView -> if (currentSort is MarketCapSortType && currentSort == MarketCapSort.initial) MarketCapSort.reversed else MarketCapSort.initial
        R.id.priceHeaderView -> if (currentSort is PriceSortType && currentSort == PriceSort.initial) PriceSort.reversed else PriceSort.initial
        else -> throw IllegalArgumentException("There is no handling for viewId: $id")
    }
    view.selectedSort = d
    view.applySort(d)
    val listener = view.onSortChangeListener
    // Without a listener the header state still changes, but no fetch is made.
    if (listener != null) {
        val sortOption = view.getCurrentSort()
        // The listener is assumed to wrap a CoinListViewModel; any other listener makes the cast
        // fail.
        val viewModel = (listener as S_2).b as CoinListViewModel
        viewModel.sort = SortMapper.mapSortParam(sortOption)
        viewModel.fetchCoins(true)
    }
}
11 -> {
    val t = target as ChartValueViewHolder
    val l = t.listener.fragment as ExchangeMarketsFragment
    val theme = AppPreferences.getDialogTheme()
    val d = Dialog(l.s(), theme)
    d.setContentView(R.layout.dialog_tradable)
    d.findViewById<View>(R.id.closeIcon).setOnClickListener(DialogDismissListener(d, 4))
    (d.findViewById<View>(R.id.showTradableSwitch) as Switch).setOnCheckedChangeListener(CheckedChangeListener(3, l, d))
    d.show()
}
// Same toggle rule as branch 5; the header state holds, per column, an emphasis attribute and an
// arrow icon, and 0 means no arrow.
12 -> {
    val t = target as NFTCollectionListFragment
    val viewModel = t.getViewModel()
    val id = v.id
    val currentSort = viewModel.sort
    // Tapping the active column again toggles to its reversed order
    val newSort = when (id) {
        R.id.floorPrice -> if (currentSort is FloorPriceSortType && currentSort == FloorPriceSort.initial) FloorPriceSort.reversed else FloorPriceSort.initial
        R.id.supply -> if (currentSort is SupplySortType && currentSort == SupplySort.initial) SupplySort.reversed else SupplySort.initial
        R.id.dao -> if (currentSort is DaoSortType && currentSort == DaoSort.initial) DaoSort.reversed else DaoSort.initial
        else -> throw IllegalArgumentException("There is no handling for viewId: $id")
    }
    viewModel.sort = newSort
    // Only the active column gets the first attribute value; the other two get the second.
    val floorPriceAttr = if (newSort is FloorPriceSortType) 2130969294 else 2130969290
    val daoAttr = if (newSort is DaoSortType) 2130969294 else 2130969290
    val supplyAttr = if (newSort is SupplySortType) 2130969294 else 2130969290
    val floorPriceIcon = if (newSort == FloorPriceSort.reversed) 2131231800 else if (newSort == FloorPriceSort.initial) 2131231802 else 0
    val daoIcon = if (newSort == DaoSort.reversed) 2131231800 else if (newSort == DaoSort.initial) 2131231802 else 0
    val supplyIcon = if (newSort == SupplySort.reversed) 2131231800 else if (newSort == SupplySort.initial) 2131231802 else 0
    viewModel.sortHeaderState.l(SortHeaderState(floorPriceIcon, supplyIcon, daoIcon, floorPriceAttr, supplyAttr, daoAttr))
    NFTCollectionListViewModel.loadCollections(viewModel, 3)
}
13 -> { val t = target as PeltedorGroupView; PeltedorGroupView.handleClick(t)}
else -> {
    // The default branch assumes an AutoAlertsFragment target; mode is set and the picker shown
    // before the stored values are copied into the dialog.
    val t = target as AutoAlertsFragment
    val dialog = t.valueDialog
    val firstValue = t.firstValue
    val secondValue = t.secondValue
    dialog.mode = 1
    val optionsView = dialog.optionsView
    if (optionsView != null) {
        dialog.pickerView.setVisibility(View.VISIBLE)
        optionsView.setVisibility(View.GONE)
    }
    dialog.firstValue = firstValue
    dialog.secondValue = secondValue
    dialog.show()
}
        }
    }
}
