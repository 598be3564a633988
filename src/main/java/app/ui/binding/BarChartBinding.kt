package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.ShadowContainer

/**
 * R8's merged binding at the earn protocol row (item_earn_protocol, EarnProtocolViewHolder): a
 * shadowed card with the protocol's logo, name, networks, best yield and the account's balance in it.
 */
class BarChartBinding(
    val rootView: ShadowContainer,
    val logo: ImageView,
    val name: TextView,
    val networks: TextView,
    val apy: TextView,
    val balance: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View): BarChartBinding = BarChartBinding(
            view as ShadowContainer,
            view.findViewById(R.id.iv_earn_protocol_logo),
            view.findViewById(R.id.tv_earn_protocol_name),
            view.findViewById(R.id.tv_earn_protocol_networks),
            view.findViewById(R.id.tv_earn_protocol_apy),
            view.findViewById(R.id.tv_earn_protocol_balance),
        )
    }
}
