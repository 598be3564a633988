package app.list

import android.view.View
import app.analytics.getAppCompatActivity
import app.ui.ToastUtils
import com.fenmetix.crypto.category.model.CategoryModel
import com.fenmetix.crypto.discover.fragment.DiscoverDetailsFragment
import com.fenmetix.crypto.widgets.AppActionBar
import com.fenmetix.crypto.widgets.GasSettingItem
import com.fenmetix.crypto.widgets.MyCustomPicker
import com.fenmetix.crypto.portfolio.connection.multi_wallet.choose_currency.ChooseFennoLiaCurrencyFragment

// The other types (2, 5, 7, 9-15 and the AutoAlertsFragment default) wait in ClickHandler.2.kt (src/pending): their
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
3 -> { val t = target as GasSettingItem; t.setChecked(true)}
4 -> { val o = target as MyCustomPicker; if (o.isPopupShowing()) o.dismissDropDown() else o.showDropDown()}
6 -> { val t = target as DiscoverDetailsFragment; t.dismiss()}
8 -> { val t = target as ChooseFennoLiaCurrencyFragment; t.dismiss()}
        }
    }
}
