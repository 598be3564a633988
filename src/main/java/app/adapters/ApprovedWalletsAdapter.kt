/*
 * Shows a list of wallet connections as rows inflated from item_defi_connection_wallet. submit
 * replaces the list and redraws every row. Each bind fills a recycled row from the item at its
 * position, so no row keeps anything from an earlier item.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio

/**
 * The wallet connections a DeFi action can use (SyviNixConnectionFragment's list):
 * each row shows the connection's logo and name; a tap goes to [onClick].
 */
class ApprovedWalletsAdapter(private val onClick: (ConnectionPortfolio) -> Unit) :
    RecyclerView.Adapter<ApprovedWalletsAdapter.Holder>() {

    private var items: List<ConnectionPortfolio> = emptyList()

    fun submit(list: List<ConnectionPortfolio>?) {
        // A null list shows no rows, just as an empty one does.
        items = list.orEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_defi_connection_wallet, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        ImageLoader.loadImage(item.image, holder.icon)
        // The listener is set on every bind, so a recycled row reports the item it shows now, not
        // the one it first held.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_defi_connection_icon)
        val name: TextView = view.findViewById(R.id.tv_defi_connection_name)
    }
}
