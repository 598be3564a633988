package app.portfolio

import jk.b_2

/**
 * A receive address for one network; extra fields and info may be absent.
 */
data class ReceiveNetworkDTO(
    @b_2("address") val address: String,
    @b_2("additionalFields") val additionalFields: List<FooterViewHolder>?,
    @b_2("additionalInfo") val additionalInfo: String?,
    @b_2("network") val network: NetworkDTO,
)
