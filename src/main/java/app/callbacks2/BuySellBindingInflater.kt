/*
 * Inflates the buy/sell dialog layout and checks that each required child view exists, in a fixed
 * order, before any binding is built. The class is itself a function from LayoutInflater to
 * BuySellDialogBinding, so it can be passed wherever such a factory is expected. Only the root,
 * the two title and two subtitle text views and the two option layouts go into the binding. The
 * icons, profitLossTitle, label_market_cap_name and the handle are checked for presence and then
 * dropped. If a lookup fails, the id recorded last is turned into its resource name and thrown as
 * a NullPointerException.
 */
package app.callbacks2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.BuySellDialogBinding
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R

class BuySellBindingInflater : (LayoutInflater) -> BuySellDialogBinding {

    override fun invoke(inflater: LayoutInflater): BuySellDialogBinding {
        // The null parent and attachToRoot false return the inflated tree unattached, and the
        // root's layout parameters are not resolved against any container; the dialog attaches the
        // view later.
        val view = inflater.inflate(R.layout.fragment_coin_overview_buy_sell, null, false)
        // missingId is set to each id just before that id is looked up, so when a lookup returns
        // null the variable names that first absent view, and any later views are never searched.
        var missingId = R.id.iv_buy_sell_buy_icon
        // The buy icon is only tested for presence; the binding does not keep it.
        if ((ViewBindings.findChildViewById<View>(view, R.id.iv_buy_sell_buy_icon) as ImageView?) != null) {
            missingId = R.id.iv_buy_sell_sell_icon
            if ((ViewBindings.findChildViewById<View>(view, R.id.iv_buy_sell_sell_icon) as ImageView?) != null) {
                missingId = R.id.tv_buy_sell_buy_title
                val buyTitleView = ViewBindings.findChildViewById<View>(view, R.id.tv_buy_sell_buy_title) as TextView?
                if (buyTitleView != null) {
                    missingId = R.id.tv_buy_sell_buy_subtitle
                    val buySubtitleView = ViewBindings.findChildViewById<View>(view, R.id.tv_buy_sell_buy_subtitle) as TextView?
                    if (buySubtitleView != null) {
                        missingId = R.id.profitLossTitle
                        // profitLossTitle must exist, though the binding does not keep it.
                        if ((ViewBindings.findChildViewById<View>(view, R.id.profitLossTitle) as TextView?) != null) {
                            missingId = R.id.tv_buy_sell_sell_title
                            val sellTitleView = ViewBindings.findChildViewById<View>(view, R.id.tv_buy_sell_sell_title) as TextView?
                            if (sellTitleView != null) {
                                missingId = R.id.tv_buy_sell_sell_subtitle
                                val sellSubtitleView = ViewBindings.findChildViewById<View>(view, R.id.tv_buy_sell_sell_subtitle) as TextView?
                                if (sellSubtitleView != null) {
                                    missingId = R.id.label_market_cap_name
                                    // label_market_cap_name is required in the same way, although
                                    // the binding never receives it.
                                    if ((ViewBindings.findChildViewById<View>(view, R.id.label_market_cap_name) as TextView?) != null) {
                                        missingId = R.id.layout_buy_sell_buy
                                        val buyLayout = ViewBindings.findChildViewById<View>(view, R.id.layout_buy_sell_buy) as ConstraintLayout?
                                        if (buyLayout != null) {
                                            missingId = R.id.layout_buy_sell_sell
                                            val sellLayout = ViewBindings.findChildViewById<View>(view, R.id.layout_buy_sell_sell) as ConstraintLayout?
                                            if (sellLayout != null) {
                                                missingId = R.id.view_buy_sell_handle
                                                // The handle may be any View type, and only its
                                                // presence matters.
                                                if (ViewBindings.findChildViewById<View>(view, R.id.view_buy_sell_handle) != null) {
                                                    // The root is cast to ConstraintLayout here, so a
                                                    // layout whose root is another type fails with a
                                                    // ClassCastException rather than the missing-view
                                                    // message.
                                                    return BuySellDialogBinding(
                                                        view as ConstraintLayout, buyTitleView, buySubtitleView,
                                                        sellTitleView, sellSubtitleView, buyLayout, sellLayout
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package-qualified name for the message,
        // for example the name of tv_buy_sell_sell_title when only that view is absent.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
