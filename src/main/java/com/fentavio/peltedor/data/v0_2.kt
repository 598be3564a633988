package com.fentavio.peltedor.data

import com.fenmetix.crypto.R

// R8's name for the product layer's icon lookup, kept under that name as the caller calls it.
object v0_2 {
    /** The drawable of a purchase/cart icon the story data names ("bag", "cart", "purse"); unknown names get the bag. */
    @JvmStatic
    fun a(name: String?): Int = when (name) {
        "cart" -> R.drawable.str_ic_cart_bold
        "purse" -> R.drawable.str_ic_purse_bold
        else -> R.drawable.str_ic_bag_bold
    }
}
