package com.fenmetix.crypto.portfolio_v2.model

import com.fenmetix.crypto.R

/**
 * How the portfolio list is ordered; [eventName] is the "sorting_option" the analytics event carries, [icon] what
 * the selection list's search row shows for it (SortingViewHolder; one placeholder shape for every order).
 */
enum class PortfolioSortOrder(val eventName: String, val icon: Int = R.drawable.ic_portfolio_selection) {
    DEFAULT("default"),
    HIGH_TO_LOW("high_to_low"),
    LOW_TO_HIGH("low_to_high"),
    A_TO_Z("a_to_z"),
    Z_TO_A("z_to_a")
}
