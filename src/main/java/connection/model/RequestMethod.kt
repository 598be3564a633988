package connection.model

// connections_walletconnect: written from its caller (ConnectionRequest.method). The first
// commit names only the type; its constants follow the ways a connection is made.

/** How a connection request reaches the exchange or wallet. */
enum class RequestMethod { API_KEY, OAUTH, WALLET, CSV }
