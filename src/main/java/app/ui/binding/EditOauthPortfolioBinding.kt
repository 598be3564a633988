package app.ui.binding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.portfolio.edit.base.EditPortfolioInputView

/**
 * The binding of EditOauthPortfolioFragment: the name and total cost inputs, the show-on-total switch with its
 * divider, and the button that signs in to the exchange again (actionAuthenticate).
 * oauthedit.OauthBindingInflater builds it.
 */
class EditOauthPortfolioBinding(
    private val rootView: LinearLayout,
    val actionAuthenticate: Button,
    val dividerCalculateOnTotal: View,
    val epivEditPortfolioTotalCost: EditPortfolioInputView,
    val epivPortfolioTitle: EditPortfolioInputView,
    val switchCalculateOnTotal: SwitchCompat,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
