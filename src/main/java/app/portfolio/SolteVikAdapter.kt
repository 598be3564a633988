package app.portfolio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.nft.model.NFTOwnerModel
import com.fenmetix.crypto.R
import images.ImageLoader

/**
 * Written from its callers (the first commit's SolteVikCallbacks fills `items`; DispatchingAction makes it
 * with SolteVikCallbacks kind 2): an NFT collection's owners, one row each (rank, name with the address
 * under an ENS name, tokens held); a row's tap hands the owner's address to [onOwnerClick].
 */
class SolteVikAdapter(private val onOwnerClick: (Any?) -> Unit) : RecyclerView.Adapter<SolteVikAdapter.OwnerHolder>() {

    val items = ArrayList<Any?>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OwnerHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_nft_collection_owner, parent, false))

    override fun onBindViewHolder(holder: OwnerHolder, position: Int) {
        val owner = items[position] as NFTOwnerModel
        holder.position.text = owner.position
        holder.name.text = owner.name
        holder.subName.text = owner.subName
        holder.subName.visibility = if (owner.showSubName) View.VISIBLE else View.GONE
        holder.tokens.text = owner.tokenCount
        ImageLoader.load(owner.logo, holder.logo)
        holder.itemView.setOnClickListener { onOwnerClick(owner.address) }
    }

    override fun getItemCount() = items.size

    class OwnerHolder(view: View) : RecyclerView.ViewHolder(view) {
        val position: TextView = view.findViewById(R.id.tv_nft_owner_position)
        val logo: ImageView = view.findViewById(R.id.iv_nft_owner_logo)
        val name: TextView = view.findViewById(R.id.tv_nft_owner_name)
        val subName: TextView = view.findViewById(R.id.tv_nft_owner_sub_name)
        val tokens: TextView = view.findViewById(R.id.tv_nft_owner_token_count)
    }
}
