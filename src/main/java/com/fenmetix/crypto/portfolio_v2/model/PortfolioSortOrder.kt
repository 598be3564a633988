package com.fenmetix.crypto.portfolio_v2.model

/** How the portfolio list is ordered; [eventName] is the "sorting_option" the analytics event carries. */
enum class PortfolioSortOrder(val eventName: String) {
    DEFAULT("default"),
    HIGH_TO_LOW("high_to_low"),
    LOW_TO_HIGH("low_to_high"),
    A_TO_Z("a_to_z"),
    Z_TO_A("z_to_a")
}
