package app.portfolio

import jk.b_2

/**
 * The addresses list may be missing, as may state and message.
 */
data class ReceiveNetworkResponseDTO(
    @b_2("state") val state: String?,
    @b_2("message") val message: String?,
    @b_2("addresses") val receiveNetworks: List<ReceiveNetworkDTO>?
)
