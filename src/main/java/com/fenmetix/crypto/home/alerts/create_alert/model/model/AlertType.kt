package com.fenmetix.crypto.home.alerts.create_alert.model.model

/** Kind of a custom alert; [eventName] is the "type" analytics reports. */
enum class AlertType(val eventName: String) {
    PriceLimit("price_limit"),
    Volume("volume"),
    TotalMarketCap("total_market_cap"),
    NftFloorPrice("nft_floor_price");

    /** The backend's number (`alertType`): the position, as models.Alert reads it back. */
    val type: Int
        get() = ordinal
}
