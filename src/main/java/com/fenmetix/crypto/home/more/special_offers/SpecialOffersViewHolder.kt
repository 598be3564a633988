package com.fenmetix.crypto.home.more.special_offers

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.databinding.ItemSpecialOffersBinding
import com.fenmetix.crypto.models_kt.SpecialOffers

/**
 * A special offer's row; a tap hands the bound offer to [onOffer].
 */
class SpecialOffersViewHolder(
    val binding: ItemSpecialOffersBinding,
    private val onOffer: (SpecialOffers) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun itemClick(view: View) {
        binding.model?.let(onOffer)
    }
}
