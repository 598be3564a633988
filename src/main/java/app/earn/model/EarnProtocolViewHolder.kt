/*
 * Holds one protocol row built on a bar-chart binding, together with currency settings and a
 * listener, and routes clicks on the whole row through a ClickRouter.
 */
package app.earn.model

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.account.ClickRouter
import app.holders.CurrencySettings
import app.ui.binding.BarChartBinding
import com.fenmetix.crypto.widgets.ShadowContainer
import app.listener.MarkdownParserConfig

class EarnProtocolViewHolder(
    val binding: BarChartBinding,
    val userSettings: CurrencySettings,
    val listener: MarkdownParserConfig
) : RecyclerView.ViewHolder(binding.rootView as ShadowContainer) {

    init {
        // The whole row is the click target, and the router receives this holder.
        itemView.setOnClickListener(ClickRouter(this, 11))
    }

    /**
     * Starts as null until a protocol model is assigned to it.
     */
    var model: EarnProtocolModel? = null

    /**
     * Taken once from the row view when the holder is constructed.
     */
    val context: Context = itemView.context
}
