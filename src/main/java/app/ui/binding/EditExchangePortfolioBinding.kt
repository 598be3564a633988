package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.edit.base.EditPortfolioInputView

/**
 * The binding of EditExchangePortfolioFragment (ExchangeBindingInflater calls its static inflate): the name and
 * total cost inputs, the show-on-total switch with its divider, and the layout that holds one ConnectionInputField
 * per key the exchange asks for (EditExchangeCallback fills it).
 */
class EditExchangePortfolioBinding(
    private val rootView: LinearLayout,
    val dividerCalculateOnTotal: View,
    val epivEditPortfolioTotalCost: EditPortfolioInputView,
    val epivPortfolioTitle: EditPortfolioInputView,
    val layoutConnectionFields: LinearLayout,
    val switchCalculateOnTotal: SwitchCompat,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EditExchangePortfolioBinding {
            val view = inflater.inflate(R.layout.fragment_edit_exchange_portfolio, null, false)
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return EditExchangePortfolioBinding(
                view as LinearLayout,
                find(R.id.dividerCalculateOnTotal),
                find(R.id.epivEditPortfolioTotalCost),
                find(R.id.epivPortfolioTitle),
                find(R.id.layout_connection_fields),
                find(R.id.switchCalculateOnTotal),
            )
        }
    }
}
