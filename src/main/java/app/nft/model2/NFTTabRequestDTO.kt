/*
 * Paging and filter query for an NFT tab: skip and limit (default 20) select the page, and sortBy
 * and sortOrder are passed as free strings. The JSON key "visibility" carries selectionType. The
 * secondary constructor fixes limit at 20 and leaves walletAddress and blockchain null. Its
 * parameters take selectionType before showHidden, the reverse of the primary order, so positional
 * calls must follow that order.
 */
package app.nft.model2

import json.JsonField

data class NFTTabRequestDTO(
    @JsonField("limit") val limit: Int = 20,
    @JsonField("skip") val skip: Int,
    @JsonField("sortBy") val sortBy: String,
    @JsonField("sortOrder") val sortOrder: String,
    @JsonField("showHidden") val showHidden: Boolean,
    @JsonField("walletAddress") val walletAddress: String? = null,
    @JsonField("blockchain") val blockchain: String? = null,
    @JsonField("visibility") val selectionType: String?
) {
    // Page request with a page size of 20 and no wallet or blockchain filter.
    constructor(
        skip: Int,
        sortBy: String,
        sortOrder: String,
        selectionType: String?,
        showHidden: Boolean
    ) : this(20, skip, sortBy, sortOrder, showHidden, null, null, selectionType)
}
