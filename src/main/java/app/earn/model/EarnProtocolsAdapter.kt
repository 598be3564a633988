package app.earn.model

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.core.util.image.ImageUtils
import app.listener.MarkdownParserConfig
import app.ui.binding.BarChartBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.util.FormatterUtils

/**
 * The earn protocol list's rows (EarnProtocolsFragment): one EarnProtocolViewHolder per protocol,
 * showing its logo, name, networks, best yield and what the account holds in it (USD balance in the
 * user's currency). A tapped row hands its protocol to [onOpen] through ClickRouter kind 11.
 */
class EarnProtocolsAdapter(
    private val userSettings: UserSettings,
    onOpen: (EarnProtocolModel?) -> Unit,
) : RecyclerView.Adapter<EarnProtocolViewHolder>() {

    private val listener = MarkdownParserConfig(onOpen)
    private val items = ArrayList<EarnProtocolModel>()

    @SuppressLint("NotifyDataSetChanged")
    fun submit(protocols: List<EarnProtocolModel>) {
        items.clear()
        items.addAll(protocols)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EarnProtocolViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_earn_protocol, parent, false)
        return EarnProtocolViewHolder(BarChartBinding.bind(view), userSettings, listener)
    }

    override fun onBindViewHolder(holder: EarnProtocolViewHolder, position: Int) {
        val protocol = items[position]
        holder.model = protocol
        val binding = holder.binding
        binding.name.text = protocol.name
        binding.networks.text = protocol.blockchains.orEmpty().joinToString(", ")
        binding.apy.text = protocol.apy?.let { holder.context.getString(R.string.earn_protocol_apy, FormatterUtils.formatPercent(it)) } ?: ""
        // the balance is kept in USD; shown in the user's currency, nothing when the account holds none
        val usd = protocol.balance?.get("USD") ?: 0.0
        binding.balance.text = if (usd > 0.0) {
            val settings = holder.userSettings
            val value = settings.getRate(null) * usd / settings.getRate("USD")
            FormatterUtils.formatPriceWithSign(value, settings.getCurrencySign(null) ?: "")
        } else ""
        ImageUtils.loadImage(protocol.logo, binding.logo)
    }
}
