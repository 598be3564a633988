/*
 * Carries a nullable state, a message and an untyped list of receive networks.
 */
package app.portfolio.model

data class ReceiveNetworkResponseModel(
    val state: String?,
    val message: String,
    val receiveNetworks: List<*>,
)
