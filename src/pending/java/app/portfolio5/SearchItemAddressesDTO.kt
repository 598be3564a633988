package app.portfolio5

import jk.b_2

/**
 * The "addresses" key fills data, which may be null.
 */
data class SearchItemAddressesDTO(
    @b_2("addresses") val data: List<SearchItemDataDTO>?
)
