package nftalerts

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.nft.model2.NftCollectionDto
import clicks.ClickListener
import com.fenmetix.crypto.R

/**
 * A collection row of the NFT collection alert search (ClickListener kind 7: a tap hands [nftCollection] to
 * [onSelect]).
 */
class NftSearchViewHolder(view: View, val onSelect: (NftCollectionDto) -> Unit) : RecyclerView.ViewHolder(view) {

    lateinit var nftCollection: NftCollectionDto

    init {
        view.setOnClickListener(ClickListener(this, 7))
    }

    fun bind(collection: NftCollectionDto) {
        nftCollection = collection
        itemView.findViewById<TextView>(R.id.tv_nft_search_name).text = collection.name
        ImageLoader.loadImage(collection.logo, itemView.findViewById<ImageView>(R.id.iv_nft_search_logo))
    }
}
