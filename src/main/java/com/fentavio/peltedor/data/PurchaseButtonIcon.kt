package com.fentavio.peltedor.data

import com.fenmetix.crypto.R

/** The icon of the product layer's purchase button, as the story data names it. */
object PurchaseButtonIcon {
    /** The drawable of a purchase/cart icon the story data names ("bag", "cart", "purse"); unknown names get the bag. */
    @JvmStatic
    fun drawableFor(name: String?): Int = when (name) {
        "cart" -> R.drawable.str_ic_cart_bold
        "purse" -> R.drawable.str_ic_purse_bold
        else -> R.drawable.str_ic_bag_bold
    }
}
