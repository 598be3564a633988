/*
 * Shows portfolio entries as action rows, each with a portfolio icon, a network icon and name,
 * value, balance and connected labels. The public constructor fixes type to 2 and takes a nullable
 * string as data. onCreateViewHolder reads neither type nor viewType: it always inflates the
 * action portfolio layout, verifies its eight child views and builds an ActionPortfolioViewHolder
 * with data, isPadded and the chooser callbacks. onBindViewHolder casts the holder back and passes
 * it the item as an ActionPortfolioModel.
 */
package app.ui.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R
import portfolio.chooser.ActionPortfolioViewHolder
import portfolio.chooser.PortfolioChooserCallbacks
import app.ui.binding.DashboardBinding
import app.util.CommonUtils
import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import java.util.ArrayList

// type selects the row layout: 0 overview rows, 1 extended rows, anything else portfolio rows (rows 0 and 1 wait in
// src/pending/java/app/ui/adapters/MixedItemAdapter.2.kt)
class MixedItemAdapter private constructor(
    val type: Int,
    val data: Any?,
    val isPadded: Boolean,
    val listener: Any?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled by the caller; each entry must be an ActionPortfolioModel, since onBindViewHolder
     * casts it without a check.
     */
    val items = ArrayList<Any>()

    /**
     * Selects type 2 and stores data untyped; onCreateViewHolder later casts it back to String?.
     */
    constructor(data: String?, isPadded: Boolean, listener: PortfolioChooserCallbacks?) : this(2, data, isPadded, listener)


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ActionPortfolioViewHolder).bind(items[position] as ActionPortfolioModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The run block only scopes the locals; its return statement leaves onCreateViewHolder
        // itself, and the throw at its end is reached when any lookup returns null.
        run {
                // This branch inflates through CommonUtils instead of
                // InflaterUtils, unlike the other two branches.
                val view = CommonUtils.inflaterFor("parent", parent).inflate(R.layout.item_action_portfolio, parent, false)
                // missingId follows each lookup in turn; for example, a layout lacking only the
                // name label throws naming action_portfolio_label_name, because the separator,
                // guideline, both icons, the balance label and the connected label were found
                // first.
                var missingId = R.id.action_portfolio_bottom_separator
                val divider = ViewBindings.findChildViewById<View>(view, R.id.action_portfolio_bottom_separator)
                if (divider != null) {
                    missingId = R.id.action_portfolio_guideline
                    val guideline = ViewBindings.findChildViewById<View>(view, R.id.action_portfolio_guideline) as Guideline?
                    if (guideline != null) {
                        missingId = R.id.action_portfolio_icon_sub_exchange
                        val image1 = ViewBindings.findChildViewById<View>(view, R.id.action_portfolio_icon_sub_exchange) as ImageView?
                        if (image1 != null) {
                            missingId = R.id.action_portfolio_image_icon
                            val image2 = ViewBindings.findChildViewById<View>(view, R.id.action_portfolio_image_icon) as ImageView?
                            if (image2 != null) {
                                missingId = R.id.action_portfolio_label_balance
                                val text1 = ViewBindings.findChildViewById<View>(view, R.id.action_portfolio_label_balance) as TextView?
                                if (text1 != null) {
                                    missingId = R.id.action_portfolio_label_connected
                                    val text2 = ViewBindings.findChildViewById<View>(view, R.id.action_portfolio_label_connected) as TextView?
                                    if (text2 != null) {
                                        missingId = R.id.action_portfolio_label_name
                                        val text3 = ViewBindings.findChildViewById<View>(view, R.id.action_portfolio_label_name) as TextView?
                                        if (text3 != null) {
                                            missingId = R.id.action_portfolio_label_value
                                            val text4 = ViewBindings.findChildViewById<View>(view, R.id.action_portfolio_label_value) as TextView?
                                            if (text4 != null) {
                                                // The inflated root must itself be a
                                                // ConstraintLayout, or this cast throws
                                                // ClassCastException.
                                                val root = view as ConstraintLayout
                                                // The holder reads the portfolio icon (image2) as actionView, the network
                                                // icon (image1) as bodyView, the balance label as footerView, the connected
                                                // label as extraView, the name as listView and the value as sideView.
                                                val binding = DashboardBinding(root, divider, guideline, image2, image1,
                                                        text1, text4, text2, text3, 2)
                                                // data may be null, but listener is cast to a
                                                // non-null type, so a null listener throws when the
                                                // first row is created.
                                                return ActionPortfolioViewHolder(binding, data as String?, isPadded,
                                                        listener as PortfolioChooserCallbacks)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
    }
}
